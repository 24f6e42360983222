/*
 * Spin button drawn with the hint drawable on SpinButton_2D's half-width textured quad.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class SpinButton_hint_2D extends SpinButton_2D {
    public SpinButton_hint_2D(Context context) {
        load_texture(R.drawable.hint, context);
    }
}
