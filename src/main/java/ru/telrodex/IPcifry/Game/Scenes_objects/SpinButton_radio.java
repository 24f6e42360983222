/*
 * SpinButton variant drawn by SpinButton_radio_2D at a fixed 1 by 1 scale, so callers give only a
 * position and a click action.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_radio_2D;

public class SpinButton_radio extends SpinButton {


    public SpinButton_radio(PointF pos, Runnable action)
    {
        super(pos,
                new PointF(1.0f,1.0f),
                action);
    }



    @Override
    public String get_object_2D() {
        return SpinButton_radio_2D.class.getName();
    }


}
