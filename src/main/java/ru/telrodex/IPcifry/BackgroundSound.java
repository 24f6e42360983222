/*
 * Plays background music from a two-entry track list, driven by one Handler: play, pause,
 * next-track and stop requests become WHAT_ codes that handleMessage turns into start_play,
 * pause_play or stop_play. The shared instance from get holds one MediaPlayer and the
 * continue_play flag, which pause_play's delayed worker thread reads. Music on/off and the track
 * index come from Setup, and next_setting steps through them.
 */
package ru.telrodex.IPcifry;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class BackgroundSound extends Thread implements MediaPlayer.OnPreparedListener {
    /**
     * Shared instance created on the first get call from the application context; contexts passed
     * to later calls are ignored.
     */
    private static BackgroundSound _link = null;
    private Context context = null;
    private MediaPlayer player = null;
    /**
     * Set by a play request and cleared by a pause request; volatile because pause_play's worker
     * thread reads it after its delay.
     */
    volatile boolean continue_play = false;

    public static final int WHAT_NEXT_SONG = 1;
    public static final int WHAT_PLAY = 2;
    public static final int WHAT_PAUSE = 3;
    public static final int WHAT_STOP_NOW = 4;

    public static final int faid_period = 500;

    private Handler handler;

    private static final String TAG = "iplus32";

    /**
     * Indexed by Setup's music index; next_setting treats bg_ids.length - 1 as the last index.
     */
    final int[] bg_ids = {R.raw.bg1, R.raw.bg2};

    // BackgroundSound
    public static BackgroundSound get(Context context){
        if(_link==null)_link=new BackgroundSound(context.getApplicationContext());
        return _link;
    }
    private Context last_context=null;
    public BackgroundSound(Context context){
        this.context=context.getApplicationContext();
        // A Handler made without a Looper binds to the constructing thread's looper, so every
        // message below runs on that thread, one at a time.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_PLAY:
                        Log.d(TAG, "handleMessage: play");
                        continue_play=true;
                        start_play(BackgroundSound.this.context);
                        break;
                    case WHAT_PAUSE:
                        continue_play=false;
                        Log.d(TAG, "handleMessage: pause");
                        pause_play();
                        break;
                    case WHAT_NEXT_SONG:
                        Log.d(TAG, "handleMessage: next song");
                        start_play(BackgroundSound.this.context);
                        break;
                    case WHAT_STOP_NOW:
                        Log.d(TAG, "handleMessage: stop now");

                        // Dropping queued pause, play and next-song messages keeps requests posted
                        // before the stop from acting on the player afterwards.
                        handler.removeMessages(WHAT_PAUSE);
                        handler.removeMessages(WHAT_PLAY);
                        handler.removeMessages(WHAT_NEXT_SONG);
                        stop_play();
                        break;
                }
            }
        };
    }

    @Override
    public void run() {
        super.run();
    }

    private void start_play(Context context){
        Log.d(TAG, "start_play");

        context=context.getApplicationContext();

        final Setup setup = Setup.get(context);

        // An existing player is reused: left alone while playing, otherwise prepared again and
        // started in onPrepared. If this throws, the old player is released and the code falls
        // through and creates a new one.
        if(player!=null){
            try {
                if(player.isPlaying())return;

                player.setOnPreparedListener(this);
                player.prepareAsync();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
            }
        }

        if(!setup.is_music())return;

        try {
            // MediaPlayer.create returns an already prepared player, so start follows at once
            // without onPrepared.
            player = MediaPlayer.create(context, bg_ids[setup.get_music_index()]);
            player.setVolume(setup.get_volume_music(),setup.get_volume_music());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion: ");
                    // Posting rather than calling start_play moves next-track handling onto the
                    // handler's thread, in order with other requests.
                    handler.sendEmptyMessageDelayed(WHAT_NEXT_SONG,0L);
                }
            });
            player.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    private void pause_play(){

        Log.d(TAG, "pause_play");

        try {
            // Pausing waits 1000 ms on a separate thread; e.g. onPause then onResume 300 ms later
            // sets continue_play back to true first, so the player is not paused and start_play
            // returns early because it is still playing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(!continue_play)player.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop_play(){

        Log.d(TAG, "stop_play");

        try {
            player.stop();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Context context){
        Log.d(TAG, "BG MUSIC onResume: ");
        handler.sendEmptyMessage(WHAT_PLAY);
    }
    public void onPause(Context context){
        Log.d(TAG, "BG MUSIC onPause: ");
        handler.sendEmptyMessage(WHAT_PAUSE);
    }
    public void play_now(){handler.sendEmptyMessage(WHAT_PLAY);}
    public void stop_now(){handler.sendEmptyMessage(WHAT_STOP_NOW);}

    /**
     * Runs on the caller's thread, not through the handler; it stops the current player and starts
     * again only when music is on.
     */
    public void setup_updated(Context context){
        stop_play();
        if(Setup.get(context).is_music())
           start_play(context);
    }
    /**
     * Gives the off text, or the x text plus the one-based track number, e.g. music index 1
     * appends "2".
     */
    public String get_status(){
        final Setup setup=Setup.get(context);
        if(!setup.is_music())return context.getString(R.string.off);
        return context.getString(R.string.x)+String.valueOf((setup.get_music_index()+1));
    }

    /**
     * Cycles off, first track, second track, off: with music off it selects index 0 and turns
     * music on; at the last index it turns music off; otherwise it advances the index and restarts
     * playback.
     */
    public void next_setting() {
        final Setup setup = Setup.get(context);

        if (!setup.is_music()) {
            setup.set_music_index(0,context);
            setup.set_music(true,context);
            return;
        }

        if (setup.get_music_index() >= bg_ids.length - 1)
            setup.set_music(false,context);
        else {
            setup.set_music_index(setup.get_music_index() + 1,context);
            setup_updated(context);
        }

    }
    /**
     * Touches only the current player, same level on both channels; before any player exists
     * nothing happens.
     */
    public void set_volume(float vv){
        try {
            if(player!=null)player.setVolume(vv,vv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
