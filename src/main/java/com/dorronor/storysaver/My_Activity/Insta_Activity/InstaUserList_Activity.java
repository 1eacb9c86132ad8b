/*
 * Fetches Instagram's reels tray with the session cookie through Retrofit and RxJava, parses its
 * "tray" array into TrayModel objects and shows them with the inner TrayAdapter. A tap on a row
 * starts one download per story item, routed through ThemeUtils by media type, with every result
 * reported to downloadListener.
 */
package com.dorronor.storysaver.My_Activity.Insta_Activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.stories.listener.DownloadListener;
import app.media.saver.home.instagram.session.InstaSession;
import app.network.RetrofitClient;
import app.network.StoryApi;
import app.ui.util.ThemeUtils;

import com.bumptech.glide.Glide;
import com.dorronor.storysaver.My_Model.Fb_Model.NodeModel;
import com.dorronor.storysaver.My_Model.Fb_Model.UserListInterface;
import com.dorronor.storysaver.My_Model.TrayModel;
import com.dorronor.storysaver.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Instagram story tray of InstaSession's login, a row a user. A tap saves that user's stories
 * into the InstaStories folder.
 */
public class InstaUserList_Activity extends AppCompatActivity implements UserListInterface {
    public List<TrayModel> trayList = new ArrayList<>();
    public RecyclerView userRecycler;
    /**
     * Every download here reports to this listener, which only logs the outcome; nothing on screen
     * changes.
     */
    public DownloadListener downloadListener = success -> Log.d("InstaStory", "saved: " + success);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_user_list);

        userRecycler = findViewById(R.id.recyclerView);
        userRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The call runs on an IO thread and its result is delivered on the main thread, where
        // setting the adapter and showing toasts is allowed.
        RetrofitClient.retrofit.create(StoryApi.class)
                .getStories("https://i.instagram.com/api/v1/feed/reels_tray/", InstaSession.cookie,
                        "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // trayList is replaced, not appended to; when the answer has no "tray"
                            // member, getAsJsonArray returns null, Gson gives null, and the
                            // adapter reports zero rows.
                            trayList = new Gson().fromJson(jsonObject.getAsJsonArray("tray"), new TypeToken<List<TrayModel>>() {}.getType());
                            userRecycler.setAdapter(new TrayAdapter());
                        } catch (Exception e) {
                            // Parsing errors go to this observer's own onError, which logs and
                            // toasts the same way as a failed request.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(InstaUserList_Activity.this, "Failed to load stories", Toast.LENGTH_SHORT).show();
                    }

                    // Nothing is done on completion; all work happens in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Saves every story of the tapped user: videos through downloadVideoStory, images as
     * InstaStories/<last segment of the image URL's path>.
     */
    @Override
    public void userListClick(int position, TrayModel tray) {
        // The image save writes into this folder without creating it.
        new File("/storage/emulated/0/StorySaver/InstaStories/").mkdirs();
        // Each item starts its own download call, so a user with five stories gives five calls.
        for (TrayModel.Item item : tray.getItems()) {
            // Items with media_type 2 are saved from video_versions; every other type is saved as
            // an image from image_versions2.
            if (item.getMedia_type() == 2) {
                // The first entry of video_versions is taken, so that list must not be empty.
                String videoUrl = item.getVideo_versions().get(0).getUrl();
                ThemeUtils.downloadVideoStory(videoUrl, this, downloadListener);
            } else {
                String imageUrl = item.getImage_versions2().getCandidates().get(0).getUrl();
                String path = "/storage/emulated/0/StorySaver/InstaStories/" + Uri.parse(imageUrl).getLastPathSegment();
                ThemeUtils.downloadImageStory(this, imageUrl, path, null, downloadListener);
            }
        }
    }

    /**
     * Left empty; tray rows are handled by userListClick.
     */
    @Override
    public void fbUserListClick(int position, NodeModel module) {

    }

    /**
     * A row a tray entry: the user's name and picture. A tap calls userListClick.
     */
    private class TrayAdapter extends RecyclerView.Adapter<TrayAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.insta_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TrayModel tray = trayList.get(position);
            holder.name.setText(tray.getUser().getUsername());
            Glide.with(InstaUserList_Activity.this).load(tray.getUser().getProfile_pic_url()).into(holder.image);
            // The tray bound to this row is captured, so the tap saves that user's items even if
            // positions later shift.
            holder.itemView.setOnClickListener(view -> userListClick(position, tray));
        }

        @Override
        public int getItemCount() {
            return trayList == null ? 0 : trayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.user_image);
                name = itemView.findViewById(R.id.user_name);
            }
        }
    }
}
