/*
 * Runs the game in one activity around a GLSurfaceView. onCreate checks for OpenGL ES 2.0,
 * installs IP_Renderer and forwards touches in scene units, then sets up billing, the
 * IP_advertising helper and Google Mobile Ads. The rewarded interstitial and
 * video_mix_ads_downloaded_flag are shared state: loadAd fills them, show_video_ads spends the ad,
 * and the callbacks clear the flag and load again. isVideo_mix_ads_downloaded exposes that flag.
 * Lifecycle callbacks pause and resume the renderer, view, ads helper and music.
 */
package ru.telrodex.IPcifry;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scenes.Game_level_scene;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IPbilling.Billing_class;

public class MainActivity extends Activity{

    private GLSurfaceView glSurfaceView;
    /**
     * True only after the ES 2.0 branch has run; renderer is null otherwise, so the lifecycle
     * methods check it.
     */
    private boolean rendererSet = false;
    private IP_Renderer renderer = null;
    /**
     * Time of the last back press in milliseconds, for the exit-on-double-press rule.
     */
    long last_press_time =0;
    public static IP_advertising ads;

    /**
     * Points to the most recently created instance.
     */
    public static MainActivity _link;

    private Tsound_lib sounds;
    private BackgroundSound bg_music;
    private Billing_class billing;

    /* Ads */
    private RewardedInterstitialAd rewardedInterstitialAd;
    public static final int ADS_VIDEO_ACTIVITY = 1;
    static String ads_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * True between a successful load and the moment that ad is rewarded, dismissed or fails to
     * show.
     */
    private boolean video_mix_ads_downloaded_flag =false;
    String test_ID = "ca-app-pub-0000000000000000/1111111111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so objects built below can reach this instance through it.
        _link=this;

        sounds=Tsound_lib.get(this);
        bg_music=BackgroundSound.get(this);

        glSurfaceView = new GLSurfaceView(this);

        // Check if the system supports OpenGL ES 2.0.
        final ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its high 16 bits, so 0x20000 means 2.0. The
        // build fingerprint and model checks also accept emulators.
        final boolean supportsEs2 =
                configurationInfo.reqGlEsVersion >= 0x20000
                        // Check for ES2 support via emulator.
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && (Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains(
                                "Android SDK built for x86")));

        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            glSurfaceView.setEGLContextClientVersion(2);

            renderer = new IP_Renderer(this);
            glSurfaceView.setRenderer(renderer);
            rendererSet = true;

            glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent != null) {
                        // Map touch position to scene coordinates (9 x 16 units, origin at center)
                        float ux = motionEvent.getX() / view.getWidth() * 9.0f - 4.5f;
                        float uy = motionEvent.getY() / view.getHeight() * 16.0f - 8.0f;
                        uy=-uy;
                        Log.d(IPfunc.TAG, "glSurface onTouch: " + String.valueOf(motionEvent.getAction()));
                            // Renderer exceptions are caught so a failing touch does not crash the
                            // activity.
                            try {
                                renderer.handleTouchPress(ux, uy, motionEvent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                    }
                    // Always consumes the event, so the later move and up events of a gesture keep
                    // arriving.
                    return true;
                }
            });
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
            // Returning here skips billing and ad setup; onPause and onResume check rendererSet
            // and a null ads helper. bg_music was already created, so its calls still work.
            return;
        }

        billing=Billing_class.get(this);

        ads = new IP_advertising();
        ads.init(this, glSurfaceView);

        // The first load starts only once the SDK has finished initialising.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                video_mix_ads_downloaded_flag=false;
                loadAd();
            }
        });

    }

    /**
     * Requests an ad with test_ID; the result arrives later in the callback and is stored in
     * rewardedInterstitialAd.
     */
    public void loadAd(){
        AdRequest adRequest = null;
        try {
            adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(this, test_ID, adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd1) {
                    rewardedInterstitialAd = rewardedInterstitialAd1;
                    Log.e(IPfunc.TAG, "onAdLoaded");
                    video_mix_ads_downloaded_flag=true;

                    try {
                        // At game position 2 the active scene is cast to Game_level_scene and its
                        // buttons refreshed now that an ad is ready. Any failure is logged and the
                        // callback setup below still runs.
                        if ((Game.get(MainActivity.this, renderer).get_game_position())==2){
                            Game_level_scene level_scene1 =((Game_level_scene) Game.get(MainActivity.this, renderer).get_active_scene());
                            level_scene1.update_buttons();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Attached to each newly loaded ad.
                    rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.i(IPfunc.TAG, "onAdFailedToShowFullScreenContent");

                            // A failed show drops the spent ad and reloads. A failed load leaves
                            // the flag false with no retry.
                            video_mix_ads_downloaded_flag=false;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.i(IPfunc.TAG, "onAdShowedFullScreenContent");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.i(IPfunc.TAG, "onAdDismissedFullScreenContent");
                            // Closed before the reward: the spent ad is dropped and another loaded.
                            if (video_mix_ads_downloaded_flag) {
                                video_mix_ads_downloaded_flag=false;
                                loadAd();
                            }
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e(IPfunc.TAG, "onAdFailedToLoad");
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs rewardedInterstitialAd set by an earlier successful load, which
     * isVideo_mix_ads_downloaded reports. run_after runs only when the reward is earned.
     */
    public void show_video_ads(Runnable run_after){
        rewardedInterstitialAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Reward the user for watching the ad to completion.
                video_mix_ads_downloaded_flag=false;
                run_after.run();
                loadAd();

            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(IPfunc.TAG, "onPause: ");

        // The renderer and view are paused only if they were created.
        if (rendererSet) {
            renderer.onPause();
            glSurfaceView.onPause();
        }

        if (ads!=null) ads.on_pause(this);

        // bg_music is created before the ES 2.0 check, so it is set whenever onCreate has run.
        bg_music.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(IPfunc.TAG, "onResume: ");

        if (rendererSet) {
            renderer.onResume(this);
            glSurfaceView.onResume();
        }

        if (ads!=null) ads.on_resume(this);



        bg_music.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    public void onBackPressed() {
        // The first press, or any press more than 3 s after the last, shows a hint and records the
        // time. A second press within 3 s finishes the activity.
        if ((System.currentTimeMillis()-last_press_time)>3000) {
            Toast.makeText(this, R.string.press_back_again_to_exit_game, Toast.LENGTH_SHORT).show();
            last_press_time=System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    public boolean isVideo_mix_ads_downloaded() {
        return video_mix_ads_downloaded_flag;
    }
}
