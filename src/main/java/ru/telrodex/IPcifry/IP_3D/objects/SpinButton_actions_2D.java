/*
 * Atlas spin button that cuts its cells from the action_buttons drawable through
 * SpinButton_map_2D.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class SpinButton_actions_2D extends SpinButton_map_2D {
    public SpinButton_actions_2D(Context context) {
        load_texture(R.drawable.action_buttons, context);
    }
}
