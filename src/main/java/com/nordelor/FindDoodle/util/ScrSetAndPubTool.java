/*
 * Static helpers for screen setup, the Mobile Ads SDK banner and interstitial, and banner sizing.
 * Ad objects and the preferences live in static fields shared by all activities, so adMobSetUp
 * must run before callInterstitial. fullScreenSetUp must run before setContentView because
 * requestWindowFeature is rejected once content is set, while adMobSetUp and setupAdPlaceHolder
 * look up views and so need the layout already set.
 */
package com.nordelor.FindDoodle.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.avyapps.findthedoodle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScrSetAndPubTool {

    private static AdRequest adRequest;
    private static AdView adView;
    private static InterstitialAd interstitial;
    private static SharedPreferences sPref;
    private static final String SP_COUNTER_TAG="ADMOB_CNT";
    /**
     * Value a missing counter is read as; the counter is reset to one more than this after each
     * show.
     */
    private static final int START_DEC_CALL_VAL=1;

    public static void fullScreenSetUp(Activity act) {
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void adMobSetUp(Activity act){
        interstitial = new InterstitialAd(act);
        interstitial.setAdUnitId(act.getResources().getString(R.string.interstitial_ad_unit_id));
        adView=act.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        sPref=act.getSharedPreferences(SP_COUNTER_TAG, Context.MODE_PRIVATE);
    }

    public static AdView getAdView(){
        return adView;
    }

    /**
     * Stored counter counts down per call and triggers an ad at 0: the first call reads the
     * default 1 and stores 0, the second call shows and stores 2, then 1, 0 and a show again, so
     * ads appear on the second call and every third call after that.
     */
    public static void callInterstitial(){
        SharedPreferences.Editor ed=sPref.edit();

        if (sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL)==0){
            Log.d("ADCNT","cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL)+" callShow...");
           // If the ad is not ready it is requested again and a listener shows it once it loads,
           // so the show can happen later than this call.
           if (interstitial.isLoaded()){
               Log.d("ADCNT","cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL)+" Show!");
               interstitial.show();
            }else{
               Log.d("ADCNT","cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL)+" isNotLoaded... then ReLoad!");
               interstitial.loadAd(adRequest);
               interstitial.setAdListener(new AdListener() {
                   @Override
                   public void onAdLoaded() {
                       Log.d("ADCNT", "showOnLoadedEvent! (relaod case)");
                      interstitial.show();
                   }
               });
               }
            // The counter is reset whether the ad showed now or was only re-requested.
            ed.putInt(SP_COUNTER_TAG,START_DEC_CALL_VAL+1);
            ed.commit();
            Log.d("ADCNT","Reset! and cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL));
        }else {
            Log.d("ADCNT","Decreace! and cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL));
            ed.putInt(SP_COUNTER_TAG,sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL)-1);
            ed.commit();
            Log.d("ADCNT","cntVal:"+sPref.getInt(SP_COUNTER_TAG,START_DEC_CALL_VAL));
        }
    }



    public static void setupAdPlaceHolder(Activity act){

        LinearLayout bannerPlace = act.findViewById(R.id.bannerPlaceholder);
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int h,w;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The banner takes the shorter screen side as its width and 50/320 of it as its height; a
        // 1080-pixel-wide portrait screen gives 1080*50/320 = 168 pixels after integer division.
        if(width<=height){
            w=width;
            h=width*50/320;
        }
        else{
            w=height;
            h=height*50/320;
        }


        bannerPlace.getLayoutParams().width = w;
        bannerPlace.getLayoutParams().height = h;
        // Needed so the new layout parameters take effect.
        bannerPlace.requestLayout();
    }
}
