/*
 * Base for the game's screens. Its onCreate hides the title bar, sizes a full-width banner slot
 * from the display width and sets up the shared typeface, so subclasses call super.onCreate first
 * and only then call setContentView or setupBannerPlaceHolder.
 */
package com.nordelor.FindDoodle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.nordelor.FindDoodle.util.TypefaceTools;

public abstract class BaseActivity extends Activity {

    protected int bannerWidth;
    protected int bannerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which subclasses call only after this method returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On a 1080 px wide screen the banner is 1080 x 169: 54000 / 320 = 168.75, rounded.
        bannerWidth = displayMetrics.widthPixels;
        // banner keeps the 320x50 aspect ratio
        bannerHeight = Math.round(displayMetrics.widthPixels * 50 / 320f);
        TypefaceTools.initialize(this);
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setupBannerPlaceHolder(LinearLayout bannerPlace){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
        bannerPlace.setLayoutParams(params);
    }

}
