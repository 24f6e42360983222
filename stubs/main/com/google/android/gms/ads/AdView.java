/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the game calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner with nothing in it: a load completes later on the main thread.
 */
public class AdView extends View {
    private AdListener listener = null;
    private AdSize size = AdSize.BANNER;
    public boolean paused = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    /**
     * A banner takes its ad size, not the space it is offered.
     */
    @Override
    protected void onMeasure(int width_spec, int height_spec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), width_spec),
                resolveSize((int) (size.height * density), height_spec));
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
