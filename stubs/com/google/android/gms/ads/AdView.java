/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner is a plain
 * "Ad" label, disabled while paused and gone once destroyed. It makes no network call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, which is a ViewGroup, this one is a TextView.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }

    public void pause() {
        setEnabled(false);
    }

    public void resume() {
        setEnabled(true);
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
