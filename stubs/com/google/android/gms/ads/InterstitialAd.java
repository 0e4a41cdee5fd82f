// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is reached, nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped here; Google's class keeps it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    // The listener is never called.
    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
