/*
 * Shows the sticker drawables in the shared grid and acts as a picker. A tap sets RESULT_OK with
 * the drawable id and finishes, so the caller must have started this screen for a result to
 * receive it.
 */
package com.lanvalor.clockphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * The sticker picker: a tap returns the sticker's drawable id as the int extra "res".
 */
public class Sticker_Grid_Activity extends Activity {
    /**
     * Boxed Integers so the array can be passed as the Object[] that showGrid takes.
     */
    static final Integer[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Frame__Grid_View_Activity.showGrid(this, stickers, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unboxed to int so that the caller can read the extra with getIntExtra.
                setResult(RESULT_OK, new Intent().putExtra("res", (int) stickers[position]));
                finish();
            }
        });
    }
}
