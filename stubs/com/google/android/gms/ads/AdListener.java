// Stand-in for Google Mobile Ads' AdListener: no ad service is reached, so it never fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
