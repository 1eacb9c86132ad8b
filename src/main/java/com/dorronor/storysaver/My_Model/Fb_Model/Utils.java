package com.dorronor.storysaver.My_Model.Fb_Model;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

public class Utils {
    /**
     * Static, so each construction replaces the context seen by every user of the class.
     */
    public static Context context;

    public Utils(Context mContext) {
        context = mContext;
    }

    /**
     * Also treats the literal text "null" or "0", in any case, as empty: "NULL" gives true, but "
     * " gives false.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.length() == 0 || str.equalsIgnoreCase("null") || str.equalsIgnoreCase("0"))
            return true;
        else
            return false;
    }

    public static void setToast(Context mContext, String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Queues the download and returns at once; the file is written later by the system.
     * It is scanned once the system reports the download finished.
     */
    public static void startDownload(String url, String savePath, Context ctx, String videoName) {
        setToast(ctx,"Downloading.");
        DownloadManager.Request request;
        request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("" + videoName);
        request.setVisibleInDownloadsUi(true);
        // savePath is the folder itself, and videoName the file name in it.
        request.setDestinationUri(Uri.fromFile(new File(savePath, videoName)));

        DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        // The scan waits until the system reports this download finished.
        ctx.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                try {
                    MediaScannerConnection.scanFile(ctx, new String[]{new File(savePath + "/" + videoName).getAbsolutePath()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    // A failed download leaves no file, and the scan gives no uri.
                                    // The listener runs on a binder thread, so the toast is posted
                                    // to the main one.
                                    if (uri != null) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            Toast.makeText(ctx, "Saved Successfully..", Toast.LENGTH_SHORT).show();
                                        });
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
