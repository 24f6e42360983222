/*
 * A panel built at scale 1 by 1 and then set at once to the given scale by scale_to with duration
 * 0, drawn by Panel_2D.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.objects.Panel_2D;

public class Panel extends GameObject{


    public Panel(PointF position, PointF in_scale) {
        super(position, new PointF(1, 1));

        set_update_profile_rect_flag(true);

        scale_to(in_scale, 0);
    }
    @Override
    public String get_object_2D(){
        return Panel_2D.class.getName();
    }
}
