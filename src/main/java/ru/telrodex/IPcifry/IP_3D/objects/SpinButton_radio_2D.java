/*
 * Spin button drawn with the spinbutton_radio drawable on SpinButton_2D's half-width textured
 * quad.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class SpinButton_radio_2D extends SpinButton_2D {
    public SpinButton_radio_2D(Context context) {
        load_texture(R.drawable.spinbutton_radio, context);
    }
}
