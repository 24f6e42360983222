/*
 * SpinButton variant whose only addition is naming SpinButton_mix_2D as its visual; size and
 * action go straight to the SpinButton constructor.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_mix_2D;

public class SpinButton_mix extends SpinButton {
    public SpinButton_mix(PointF pos, PointF size, Runnable action) {
        super(pos,size, action);
    }

    @Override
    public String get_object_2D() {
        return SpinButton_mix_2D.class.getName();
    }
}
