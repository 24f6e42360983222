/*
 * Times one named code block with System.nanoTime and logs elapsed nanoseconds plus the per-second
 * rate; start and end share static fields, so timed blocks cannot nest.
 */
package ru.telrodex.IPcifry;

import android.util.Log;

public class FPS {
    public static final String TAG = "iplus32";
    public static String block_name = "";
    public static long start_time;
    public static long end_time;
    public static void start(String block_name){
        FPS.block_name = block_name;
        start_time = System.nanoTime();
    }
    public static void end(String block_name){

        end_time = System.nanoTime();

        if(FPS.block_name != block_name)
        {
            Log.d(TAG, "FPS - wrong block");
            return;
        }

        long delta = end_time-start_time;

        // Rate is 1e9 divided by delta, e.g. 16,000,000 ns gives 62.5.
        String out = "FPS checker [" + FPS.block_name + "] = " + String.valueOf(delta)+" fps = " + (delta!=0?String.valueOf(1000000000.f/delta):" ZERO ");
        Log.d(TAG, out);
    }

}
