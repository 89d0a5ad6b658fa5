// Stand-in for the Google Mobile Ads SDK's ad listener. The stand-in never shows an ad, so
// onAdClosed is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
