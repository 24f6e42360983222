/*
 * A plain game object with the given position and scale whose drawing is left to the
 * Icon_targets_2D renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.objects.Icon_targets_2D;

public class Icon_targets extends GameObject{
    public Icon_targets(PointF in_position, PointF in_scale) {
        super(in_position, in_scale);
    }

    @Override
    public String get_object_2D(){
        return Icon_targets_2D.class.getName();
    }
}
