/*
 * Builds its layout in code: the editor's capture on top and a Save button under it. Saving
 * compresses the capture to a JPEG with a time-stamped name in My_Creation_Activity's folder,
 * stores its content Uri in AppConfig.imageUri and opens the preview. The capture and the Uri both
 * pass through AppConfig, so the editor must set finalBitmap before this screen opens.
 */
package com.lanvalor.clockphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the editor's capture, AppConfig.finalBitmap. Save writes it to the creations folder and
 * opens its preview.
 */
public class Final_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(AppConfig.finalBitmap);
        // A height of 0 with weight 1 gives the image all the space the button leaves.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    private void save() {
        // The millisecond time in the name keeps names unique between saves and makes them sort in
        // save order in My_Creation_Activity.
        File file = new File(My_Creation_Activity.folder(this), "creation_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes the stream whether compressing succeeds or not; a failure to
        // open the file is an IOException too and lands in the same catch.
        try (FileOutputStream out = new FileOutputStream(file)) {
            AppConfig.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            // On failure neither imageUri nor the preview is touched.
            return;
        }
        // A content Uri rather than the file path, so the preview's share targets can read the
        // file.
        AppConfig.imageUri = My_Creation_Activity.uriOf(this, file);
        startActivity(new Intent(this, Creation_Preview_Anniversary.class));
    }
}
