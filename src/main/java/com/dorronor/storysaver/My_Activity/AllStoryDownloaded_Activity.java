/*
 * A menu of four saved-story screens, one per image button. A single click handler maps the tapped
 * view's id to the target activity. It then hands the intent to the application's second ad slot,
 * which may show an interstitial before starting it. The screen also loads the second banner slot.
 */
package com.dorronor.storysaver.My_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.storysaver.Common_Utils.RaiseBaseApp;
import com.dorronor.storysaver.My_Activity.Fb_Activity.FbSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Insta_Activity.InstaSavedStory_Activity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WBSavedActivity;
import com.dorronor.storysaver.My_Activity.Whats_Activity.Wh_ViewerActivity.WPSavedActivity;
import com.dorronor.storysaver.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdBannerLoader;

public class AllStoryDownloaded_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView whatsappButton, instagramButton, facebookButton, businessButton;
    public RaiseBaseApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_story_downloaded);

        // The cast requires the manifest to name RaiseBaseApp as the application class, or it
        // throws ClassCastException.
        app = (RaiseBaseApp)getApplicationContext();

        View adView = findViewById(R.id.adView);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this, adView);
        adBannerLoader.loadBannerTwo();

        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("All Download Story");

        whatsappButton = findViewById(R.id.img_whatsapp);
        instagramButton = findViewById(R.id.img_instagram);
        facebookButton = findViewById(R.id.img_facebook);
        businessButton = findViewById(R.id.img_whatsappbussiness);

        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        businessButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null for any other view id, so such a click does nothing.
        Intent intent = null;
        if (view.getId() == R.id.img_whatsapp) {
            intent = new Intent(AllStoryDownloaded_Activity.this, WPSavedActivity.class);
        } else if (view.getId() == R.id.img_instagram) {
            intent = new Intent(AllStoryDownloaded_Activity.this, InstaSavedStory_Activity.class);
        } else if (view.getId() == R.id.img_facebook) {
            intent = new Intent(AllStoryDownloaded_Activity.this, FbSavedStory_Activity.class);
        } else if (view.getId() == R.id.img_whatsappbussiness) {
            intent = new Intent(AllStoryDownloaded_Activity.this, WBSavedActivity.class);
        }
        if (intent != null) {
            // Needed because startActivityWithSecondAd starts the intent on the Application
            // context rather than on this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Counts toward the shared ad interval, and when the interval is reached the intent
            // waits in RaiseBaseApp until the ad closes.
            app.startActivityWithSecondAd(intent, this);
        }
    }
}
