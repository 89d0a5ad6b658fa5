/*
 * Edits the photo in AppConfig.selectedBitmap inside the frame chosen by
 * AppConfig.selectedFrameIndex. The user can replace the photo from a picker, apply one of 21
 * GPUImage filters from a horizontal list, add stickers picked in Sticker_Grid_Activity, and save.
 * Picker and sticker results come back through onActivityResult keyed by request code: 1 for the
 * picker, 200 for stickers and 100 for a capture. Filters always start from
 * AppConfig.selectedBitmap. The done button snapshots the whole saveLayout into
 * AppConfig.finalBitmap and moves to Final_Activity, after an interstitial ad when one is loaded.
 * The static previewImage is shared state that several methods draw into.
 */
package com.lanvalor.clockphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvalor.clockphotoframe.touch.ImageTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import sticker.StickerLayout;

public class Edit_Activity extends Activity implements FilterAdapter.OnFilterClickListener {

    /**
     * Static, so any holder of the class reaches the view from the latest onCreate; the picker,
     * capture and filter paths all draw into it.
     */
    public static ImageView previewImage;
    ArrayList<Integer> intListOne, intListTwo;
    /**
     * 0 means the effects panel is hidden and 1 means shown; the effects button flips it.
     */
    int effectsVisible = 0;
    ArrayList<FilterItem> filterItems;
    ImageView effectsButton, galleryButton, frameImage, doneButton, closeButton;
    RelativeLayout saveLayout;
    LinearLayout effectsLayout;
    RecyclerView filterList;
    private Uri fileUri;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private StickerLayout previewLayout;
    private FilterAdapter filterAdapter;
    GPUImage gpuImage;
    /**
     * Matched in onActivityResult to route the picker's result to loadBitmapFromIntent.
     */
    private int galleryRequestCode = 1;
    File tempFile;
    Animation inAnimation, outAnimation;

    /**
     * The lists are created here so that filterItems exists when onCreate attaches its first
     * adapter.
     */
    public Edit_Activity() {
        filterItems = new ArrayList<>();
        this.intListOne = new ArrayList<>();
        this.intListTwo = new ArrayList<>();
    }

    /**
     * A photo over 2048 pixels is decoded at a smaller sample. If none is decoded, the last stays.
     */
    private void loadBitmapFromIntent(Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Pass 0 only reads bounds, so decodeStream returns null but fills outWidth and
                // outHeight; pass 1 decodes the pixels.
                for (int pass = 0; pass < 2; pass++) {
                    options.inJustDecodeBounds = pass == 0;
                    // On pass 0 the out sizes are still 0, giving sample 1; on pass 1 a 4000x3000
                    // photo gives 4000/2048+1 = 2 and a 1000x800 photo gives 1.
                    options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 2048 + 1;
                    // The stream is reopened for each pass because the first pass consumes it;
                    // try-with-resources closes it each time.
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return;
        }
        try {
            // Stored globally so that later filters and screens start from the new photo.
            AppConfig.selectedBitmap = bitmap;
            previewImage.setImageBitmap(AppConfig.selectedBitmap);
        } catch (NullPointerException npex) {
            npex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitial() {
        // Skips a new request while one is in flight or an ad is already loaded, so repeated calls
        // never stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Both branches reach Final_Activity: directly here, or through the onAdClosed listener set in
     * onCreate.
     */
    private void showInterstitialOrNext() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startFinalActivity();
        }
    }

    private void startFinalActivity() {
        startActivity(new Intent(getApplicationContext(), Final_Activity.class));
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The position passed to onFilterSelected is handed to FilterEffects.getFilter, so this order
     * must line up with what that method returns for each index, with index 0 as "Original".
     */
    private void setupFilters() {
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(R.drawable.filter_thumb_1, "Original"));
        items.add(new FilterItem(R.drawable.filter_thumb_2, "Tropic"));
        items.add(new FilterItem(R.drawable.filter_thumb_3, "Valencia"));
        items.add(new FilterItem(R.drawable.filter_thumb_4, "Nashville"));
        items.add(new FilterItem(R.drawable.filter_thumb_5, "B&W"));
        items.add(new FilterItem(R.drawable.filter_thumb_6, "Lomo"));
        items.add(new FilterItem(R.drawable.filter_thumb_7, "Autumn"));
        items.add(new FilterItem(R.drawable.filter_thumb_8, "Fresh"));
        items.add(new FilterItem(R.drawable.filter_thumb_9, "Elegance"));
        items.add(new FilterItem(R.drawable.filter_thumb_10, "Mellow"));

        items.add(new FilterItem(R.drawable.filter_thumb_11, "Time"));
        items.add(new FilterItem(R.drawable.filter_thumb_12, "Earlybird"));
        items.add(new FilterItem(R.drawable.filter_thumb_13, "Dark"));
        items.add(new FilterItem(R.drawable.filter_thumb_14, "Retro"));
        items.add(new FilterItem(R.drawable.filter_thumb_15, "Twilight"));
        items.add(new FilterItem(R.drawable.filter_thumb_16, "Inkwell"));
        items.add(new FilterItem(R.drawable.filter_thumb_17, "Rise"));
        items.add(new FilterItem(R.drawable.filter_thumb_18, "Myth"));
        items.add(new FilterItem(R.drawable.filter_thumb_19, "Soft"));
        items.add(new FilterItem(R.drawable.filter_thumb_20, "Sweet"));
        items.add(new FilterItem(R.drawable.filter_thumb_21, "Forest"));

        filterAdapter = new FilterAdapter(this, items);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(filterAdapter);

    }

    /**
     * The result returns to onActivityResult under galleryRequestCode; a failure to start is only
     * printed.
     */
    private void openGallery() {
        try {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), galleryRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sample size 8 shrinks each side by eight, so 4000x3000 decodes to 500x375; a null fileUri
     * throws a NullPointerException, which is caught, leaving the preview unchanged.
     */
    private void loadCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            AppConfig.selectedBitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            previewImage.setImageBitmap(AppConfig.selectedBitmap);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFilterSelected(int position) {
        gpuImage.setFilter(FilterEffects.getFilter(this, position));
        previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.selectedBitmap));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // A sticker result supplies a resource id in "res", which is 0 when the extra is
            // missing.
            if (data != null && resultCode == Activity.RESULT_OK && requestCode == 200) {
                int res = data.getIntExtra("res", 0);
                previewLayout.addSticker(res);
            }

            // Picker and capture results are handled only when the result is RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == galleryRequestCode) {
                    loadBitmapFromIntent(data);
                }
                if (requestCode == 100) {
                    if (resultCode == RESULT_OK) {
                        loadCapturedImage();
                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(getApplicationContext(),
                                "User cancelled image capture", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP returns to an existing frame grid, and finish removes this editor.
        Intent intent = new Intent(getApplicationContext(), Frame__Grid_View_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_activity);


        this.galleryButton = findViewById(R.id.bgallery);
        closeButton = findViewById(R.id.bRemove);
        frameImage = findViewById(R.id.imgupimg11);
        doneButton = findViewById(R.id.bDone);
        saveLayout = findViewById(R.id.slsave);
        this.inAnimation = AnimationUtils.loadAnimation(this, R.anim.in);
        this.outAnimation = AnimationUtils.loadAnimation(this, R.anim.out);
        filterList = findViewById(R.id.rvselect);
        effectsLayout = findViewById(R.id.effectll);

        // This adapter over the empty filterItems list is replaced at once by the 21-item adapter
        // from setupFilters.
        filterList.setAdapter(new FilterAdapter(this, this.filterItems));
        setupFilters();

        // selectedFrameIndex must be a valid index into AppConfig.frames.
        frameImage.setImageResource(AppConfig.frames[AppConfig.selectedFrameIndex]);


        gpuImage = new GPUImage(this);
        previewImage = findViewById(R.id.piciv);

        try {
            // A missing or oversized photo is only logged, and the preview stays empty.
            previewImage.setImageBitmap(AppConfig.selectedBitmap);
        } catch (NullPointerException npex) {
            npex.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        previewImage.setOnTouchListener(new ImageTouchListener());

        previewLayout = findViewById(R.id.sticker_layout);
        // Icons for StickerLayout's zoom, remove and rotate handles, set before any sticker is
        // added.
        previewLayout.setZoomRes(R.mipmap.ic_resize);
        previewLayout.setRemoveRes(R.mipmap.ic_remove);
        previewLayout.setRotateRes(R.mipmap.ic_rotate);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    openGallery();

                } catch (Exception e) {
                }
            }
        });
        this.effectsButton = findViewById(R.id.camera);
        this.effectsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    // Alternates between showing and hiding the effects panel on each tap.
                    if (Edit_Activity.this.effectsVisible == 0) {
                        Edit_Activity.this.effectsVisible = 1;
                        Edit_Activity.this.effectsLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    Edit_Activity.this.effectsVisible = 0;
                    Edit_Activity.this.effectsLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    // Starts the frame grid without flags or finish, so this editor stays in the
                    // back stack, unlike onBackPressed.
                    Intent intent = new Intent(getApplicationContext(), Frame__Grid_View_Activity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    previewLayout.getPreview();
                    saveLayout.setDrawingCacheEnabled(true);
                    // copy() yields a separate immutable ARGB_8888 bitmap, so finalBitmap does not
                    // share pixels with the view's drawing cache.
                    AppConfig.finalBitmap = saveLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

                    showInterstitialOrNext();
                } catch (NullPointerException npex) {
                    npex.printStackTrace();
                } catch (ClassCastException cex) {
                    cex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        adView = findViewById(R.id.ad_view);
        // Without a network the banner is hidden, so it takes no space.
        if (this.isNetworkAvailable()) {

            adView.setVisibility(View.VISIBLE);
            loadBannerAd();

        } else {

            adView.setVisibility(View.GONE);
        }


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // The listener is set before loading, so closing a shown ad always leads on to
        // Final_Activity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startFinalActivity();
            }
        });
        loadInterstitial();


        // Uses external storage when it is mounted, and otherwise the app's internal files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempFile = new File(this.getFilesDir(), "temp_photo.jpg");



    }

    public void onclickhandler(View v) {
        switch (v.getId()) {
            case R.id.bsticker:
                try {

                    // Request code 200 matches the sticker branch in onActivityResult.
                    startActivityForResult(new Intent(this, Sticker_Grid_Activity.class), 200);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

        }
    }
}
