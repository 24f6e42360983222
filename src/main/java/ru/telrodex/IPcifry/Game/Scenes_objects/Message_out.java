/*
 * A label that pops in from 0.1 scale to its target scale over 200 and from 0.2 to full alpha over
 * 500, then fades out over 3000 and removes itself with die().
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.Color;
import android.graphics.PointF;

public class Message_out extends ABC_label {

    private PointF dest_scale_value = new PointF(1, 1);
    private int long_time = 1000;
    private int color_value = Color.WHITE;

    public Message_out(PointF position, String in_message, PointF dest_scale) {
        super(position, in_message, Color.TRANSPARENT);
        // PointF.set copies the values, so later changes to the caller's PointF leave the target
        // scale alone.
        dest_scale_value.set(dest_scale);
        init(position);
    }
    public Message_out(PointF position, String in_message, PointF dest_scale, int c_value) {
        super(position, in_message, Color.TRANSPARENT);
        dest_scale_value.set(dest_scale);
        // Assigned before init so that init's set_color uses it; otherwise the colour stays white.
        color_value = c_value;
        init(position);
    }

    private void init(PointF position){
        scale_to(new PointF(0.1f,0.1f), 0);
        scale_to(dest_scale_value, 200);

        alpha_to(0.2f, 0);
        alpha_to(1, 500, new Runnable() {
            @Override
            public void run() {
                alpha_to(0, 3000, new Runnable() {
                    @Override
                    public void run() {
                        die();
                    }
                });
            }
        });
        set_color(color_value);
    }
}
