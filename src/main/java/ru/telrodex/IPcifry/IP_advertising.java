/*
 * Sets the activity's content view, adding a banner ad above the game view when Billing_class says
 * ads are shown. init initializes the Mobile Ads SDK, then either wraps the game view in a
 * vertical layout with an AdView or sets the game view alone; on_pause and on_resume forward
 * lifecycle calls to that AdView. The context passed to init must be the Activity, since it is
 * cast for setContentView.
 */
package ru.telrodex.IPcifry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ru.telrodex.IPcifry.IPbilling.Billing_class;

public class IP_advertising {

    private static final String TAG = "iplus32";

    private AdView adView = null;

    private final String CA_APP_PUB = "ca-app-pub-0000000000000000~0000000000";
    private final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Queried again on every call, so on_pause and on_resume follow the current billing state.
     */
    private boolean check_on(Context context){
        final Billing_class billing = Billing_class.get(context);
        return billing.is_show_ads();
    }
    public void init(final Context context, View game_view){
        try {

            // Initialization runs asynchronously; the listener only logs, and the ad request below
            // does not wait for it.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(TAG, "MOBILE ADS INITIALIZATION COMPLETE!");
                }
            });


            Log.d(TAG, "CHECK FOR ADS");
            if(check_on(context)) {

                Log.d(TAG, "ADS ON");

                adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AD_UNIT_ID);
                adView.setBackgroundColor(Color.TRANSPARENT);

                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 lets the game view take all height left after the wrap-content banner
                // in the vertical layout.
                param.weight = 1;
                Log.d(TAG, "onCreate 7");

                // The banner stays hidden until its first ad loads, so no empty strip shows above
                // the game.
                adView.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "ADS LOADED!");
                        if (adView.getVisibility() == View.GONE) adView.setVisibility(View.VISIBLE);
                    }
                });

                container.addView(adView, adParams);
                // game_view must have no parent yet, or addView throws IllegalStateException,
                // which the catch swallows, leaving the content view unset.
                container.addView(game_view, param);

                ((Activity) context).setContentView(container);
                Log.d(TAG, "SET CONTEXT VIEW LAYOUT ADS");
            }
            else{
                Log.d(TAG, "SET CONTEXT VIEW GAME_VIEW");
                ((Activity) context).setContentView(game_view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void on_pause(Context context){
        try {
            // adView is null when ads were off at init time, so the null check covers ads being
            // switched on later.
            if(check_on(context))
                if (adView != null) adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void on_resume(Context context){
        try {
            if(check_on(context))
                if (adView != null) adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
