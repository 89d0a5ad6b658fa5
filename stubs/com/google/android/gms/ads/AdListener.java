// Stand-in for the Google Mobile Ads SDK's ad listener, under the names that the app's code calls:
// a() is told when an interstitial is closed. The stand-in never shows one, so it is never told.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }
}
