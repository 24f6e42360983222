/*
 * Non-clickable single-color effect drawn by Salut_2D, with its point count chosen at random once
 * for each instance; its position is logged when it is created.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;
import android.util.Log;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Salut_2D;

public class Salut extends GameObject {


    private int kolvo_points=32;

    public Salut(PointF pos,int color)
    {
        super(pos,new PointF(1,1));
        click_action = null;
        set_color(color);

        // Math.random() lies in [0, 1), so this gives 8 through 39 points, e.g. 0.5 yields 16 + 8
        // = 24; it replaces the initial 32.
        kolvo_points=(int)( Math.random()*32)+8;

        Log.d("GameLog","Salut: pos = "+pos);
    }



    @Override
    public String get_object_2D() {
        return Salut_2D.class.getName();
    }

    @Override
    public void Render(IP_Renderer renderer) {
        PointF pos=get_position();
        PointF scale=get_scale();
        ((Salut_2D) renderer.get_object(get_object_2D())).draw(
                renderer,
                pos.x,
                pos.y,
                get_rotation_angle(),
                scale.x,
                scale.y,
                get_color_int(),
                get_alpha(),
                kolvo_points
        );
    }
}
