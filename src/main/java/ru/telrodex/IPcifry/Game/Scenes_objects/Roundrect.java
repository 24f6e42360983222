/*
 * Non-clickable rounded rectangle with a fixed color and size, drawn through Roundrect_2D using
 * the object's position, rotation, scale and alpha.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Roundrect_2D;

public class Roundrect extends GameObject {




    private PointF size;

    public Roundrect(PointF pos, PointF size, int color)
    {
        super(pos,size);
        click_action=null;
        set_color(color);

        // Copies the size, so later changes to the caller's PointF cannot resize the shape; Render
        // passes this copy, not the base size.
        this.size=new PointF(size.x,size.y);
    }


    @Override
    public String get_object_2D() {
        return Roundrect_2D.class.getName();
    }

    @Override
    public void Render(IP_Renderer render) {
        PointF pos=get_position();
        PointF scale=get_scale();


        ((Roundrect_2D) render.get_object(get_object_2D())).draw(
                render,
                pos.x,
                pos.y,
                get_rotation_angle(),
                scale.x,
                scale.y,
                get_alpha(),

                size.x,
                size.y,
                get_color()
        );

    }
}
