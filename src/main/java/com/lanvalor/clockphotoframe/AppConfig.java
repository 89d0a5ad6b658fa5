/*
 * Static fields that the screens share, read and written as one screen hands on to the next: the
 * editor's photo and its capture, the chosen frame, and the Uri of the creation to preview. It
 * also holds the fixed texts and links that the share and store menu items send.
 */
package com.lanvalor.clockphotoframe;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State that the screens hand on to each other, and the app's texts and links.
 */
public class AppConfig {
    /** The unfiltered photo in the editor; filters always start from it. */
    public static Bitmap selectedBitmap;
    /**
     * The editor's capture; Final_Activity shows it and compresses it on save, so it must be set
     * before that screen opens.
     */
    public static Bitmap finalBitmap;
    public static Integer[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    /**
     * An index into frames, taken from the position of the tap in the frame grid.
     */
    public static int selectedFrameIndex;
    /**
     * Read by Creation_Preview_Anniversary; set by a save in Final_Activity or by a tap in
     * My_Creation_Activity.
     */
    public static Uri imageUri;
    public static String fontPath = "fonts/title.ttf";
    public static String shareCaption = "Made with Clock Photo Frame.";
    public static String shareMessage = "Put your photos in a clock frame: ";
    /**
     * The package name is taken from this class at run time.
     */
    public static String appLink = "https://play.google.com/store/apps/details?id=" + AppConfig.class.getPackage().getName();
    public static String moreAppsLink = "https://play.google.com/store/search?q=com.lanvalor&c=apps";
}
