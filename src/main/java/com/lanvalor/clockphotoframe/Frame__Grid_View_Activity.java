/*
 * Shows the frame choices and lends its grid builder to the sticker picker and My Creations.
 * showGrid wraps an array of drawable ids or Files in an adapter of ImageViews and makes the grid
 * the activity's whole content; the caller's click listener gets the tapped position, which
 * indexes that same array. A frame tap stores the position in AppConfig.selectedFrameIndex before
 * the editor opens, because the editor reads the frame from there.
 */
package com.lanvalor.clockphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * The start: a grid of AppConfig.frames. A tap chooses the frame and opens the editor.
 */
public class Frame__Grid_View_Activity extends Activity {

    /**
     * Makes a grid of the images, drawable ids or files, the activity's content.
     */
    static void showGrid(Activity activity, final Object[] images, AdapterView.OnItemClickListener listener) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        // The layout resource 0 is never inflated because getView is overridden and builds its own
        // views.
        grid.setAdapter(new ArrayAdapter<Object>(activity, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused but always gets the image of its new position, so no
                // old picture is left behind.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setAdjustViewBounds(true);
                view.setPadding(8, 8, 8, 8);
                // Any element that is neither a File nor an Integer throws a ClassCastException
                // here.
                if (images[position] instanceof File) {
                    view.setImageURI(Uri.fromFile((File) images[position]));
                } else {
                    view.setImageResource((Integer) images[position]);
                }
                return view;
            }
        });
        grid.setOnItemClickListener(listener);
        activity.setContentView(grid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGrid(this, AppConfig.frames, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into AppConfig.frames, because the grid was built from
                // that array.
                AppConfig.selectedFrameIndex = position;
                startActivity(new Intent(Frame__Grid_View_Activity.this, Edit_Activity.class));
            }
        });
    }
}
