/*
 * Lists the saved creations in a three-column grid and opens the tapped one in the preview. It
 * also owns the folder that saves go to and the FileProvider Uri for a file there, both of which
 * Final_Activity uses. The files array it sorts is the array the grid shows, so a tap's position
 * picks the right file.
 */
package com.lanvalor.clockphotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The saved creations, newest first. A tap opens one in Creation_Preview_Anniversary.
 */
public class My_Creation_Activity extends Activity {

    /** The app's own creations folder, shared through the FileProvider (res/xml/creations.xml). */
    static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "creations");
        // The folder is created on each call, so callers may write into it right away; mkdirs does
        // nothing if it already exists.
        folder.mkdirs();
        return folder;
    }

    /** A content Uri of the file that share targets can read. */
    static Uri uriOf(Context context, File file) {
        // The authority is the package name plus ".fileprovider"; it has to match the provider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names hold the save time, so the reverse name order puts the newest first.
        final File[] files = folder(this).listFiles();
        // File compares path names as text; the save times have the same number of digits, so text
        // order is time order, and "creation_1.jpg" sorts before any longer time because '.' comes
        // before every digit.
        Arrays.sort(files, Collections.reverseOrder());
        Frame__Grid_View_Activity.showGrid(this, files, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Uri is set before the preview starts because the preview reads it from
                // AppConfig.
                AppConfig.imageUri = uriOf(My_Creation_Activity.this, files[position]);
                startActivity(new Intent(My_Creation_Activity.this, Creation_Preview_Anniversary.class));
            }
        });
    }
}
