/*
 * Shows the saved creation whose URI is in AppConfig.imageUri and lets the user share it, either
 * through the system chooser or aimed at one of four fixed app packages. onCreate inflates the
 * layout and calls setupViews, which finds the image and five share buttons, routes every button
 * to the single onClick and sets the image. It then styles the toolbar and requests a banner ad
 * only when a network is connected or connecting. onClick builds one ACTION_SEND intent for all
 * buttons, and only the target package differs per case. Back and the toolbar's up arrow both
 * return to My_Creation_Activity, but with different task flags.
 */
package com.lanvalor.clockphotoframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Creation_Preview_Anniversary extends AppCompatActivity implements View.OnClickListener {
    private ImageView zoomImage, moreButton, facebookButton, twitterButton, instagramButton, whatsappButton;
    private AdView adView;

    /**
     * Called from onCreate only after isNetworkAvailable returns true; adView must already be
     * found, and any exception thrown here is caught and printed by onCreate.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; all five
     * buttons share this activity as listener, so onClick tells them apart by view id.
     */
    private void setupViews() {
        zoomImage = findViewById(R.id.iv_creationzoom);

        moreButton = findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(this);
        twitterButton = findViewById(R.id.ivTwitter);
        twitterButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.ivInsta);
        instagramButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.ivWhatsapp);
        whatsappButton.setOnClickListener(this);

        zoomImage.setImageURI(AppConfig.imageUri);

    }

    /**
     * The && short-circuits, so a null active network returns false without a second lookup;
     * otherwise true only while that network is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK starts My_Creation_Activity as the only activity in a fresh
        // task, which drops this preview and everything under it; super.onBackPressed is not
        // called.
        Intent intent = new Intent(this, My_Creation_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareCaption + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, AppConfig.imageUri);
        switch (view.getId()) {
            case R.id.ivMore:
                // The chooser lists every app that can take the intent, so no catch is needed
                // here.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.ivFacebook:
                // setPackage limits delivery to one app; when it is not installed, startActivity
                // throws ActivityNotFoundException, and the catch turns that into a toast.
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivTwitter:
                try {
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivWhatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle onSavedInstanceBundle) {
        super.onCreate(onSavedInstanceBundle);
        setContentView(R.layout.creation_preview_activity);

        // Runs before the toolbar setup, so the image and buttons are ready even if the styling
        // below throws.
        setupViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        // The font at AppConfig.fontPath is applied only to the custom title view inside the
        // toolbar.
        Typeface font = Typeface.createFromAsset(getAssets(), AppConfig.fontPath);
        title.setTypeface(font);
        setSupportActionBar(toolbar);
        // Clears the action bar's own title so that only the custom TextView shows text.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Elevation is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0F);
        }

        adView = findViewById(R.id.ad_view);
        // The ad is requested only with a network, and a failure is printed so the screen still
        // opens.
        if (isNetworkAvailable()) {
            try{
                loadBannerAd();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP brings back an existing My_Creation_Activity by removing what sits above it,
        // and finish closes this one; both paths return true, so super is skipped.
        if (item.getItemId() == android.R.id.home) {
            try {
                Intent intent = new Intent(this, My_Creation_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }
        }
        if (item.getItemId() == R.id.share_app) {
            // Plain-text message plus app link, sent without a chooser.
            String shareBody = AppConfig.shareMessage + AppConfig.appLink;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (item.getItemId() == R.id.moreapp) {

            try {
                // If no app can open the link, ActivityNotFoundException becomes a long toast.
                Uri uri = Uri.parse(AppConfig.moreAppsLink);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.rate_us) {
            try {
                Uri uri = Uri.parse(AppConfig.appLink);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Share, more-apps, rate and any unknown item all fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
