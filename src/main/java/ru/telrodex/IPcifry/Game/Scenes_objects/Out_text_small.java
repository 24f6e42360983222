/*
 * Short-lived small text that grows from 0.1 to 0.5 scale over 200, fades to alpha 0 over 2000,
 * then calls die().
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.Color;
import android.graphics.PointF;

public class Out_text_small extends ABC_label {

    private void init(PointF position){
        scale_to(new PointF(0.1f,0.1f), 0);
        scale_to(new PointF(0.5f,.5f), 200);

        alpha_to(0, 2000, new Runnable() {
            @Override
            public void run() {
                die();
            }
        });
        set_color(Color.RED);
    }

    public Out_text_small(PointF position, String in_message, int color_value) {
        super(position, in_message, color_value);
        init(position);
        // Must come after init, which sets red; the two-argument constructor therefore stays red.
        set_color(color_value);
    }

    public Out_text_small(PointF position, String in_message) {
        super(position, in_message, 0);
        init(position);
    }
}
