package com.dorronor.storysaver.My_Activity.Insta_Activity;

import com.dorronor.storysaver.My_Activity.Fb_Activity.FbSavedStory_Activity;

/**
 * FbSavedStory_Activity's twin for the files saved under the InstaStories folder.
 */
public class InstaSavedStory_Activity extends FbSavedStory_Activity {
    public InstaSavedStory_Activity() {
        folder = "/storage/emulated/0/StorySaver/InstaStories/";
        title = "Insta Saved Story";
    }
}
