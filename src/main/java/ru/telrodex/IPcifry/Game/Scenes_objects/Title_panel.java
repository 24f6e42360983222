/*
 * Panel with a fixed 8 by 4 base size, drawn by Title_2D through the inherited Render; the
 * constructor sets its scale to 1.125 by 1 at once, with a zero duration.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.objects.Title_2D;

public class Title_panel extends GameObject {

    public Title_panel(PointF pos)
    {
        super(pos,new PointF(8.0f,4.0f));
        scale_to(new PointF(1.125f,1.0f),0);
    }

    @Override
    public String get_object_2D() {
        return Title_2D.class.getName();
    }
}
