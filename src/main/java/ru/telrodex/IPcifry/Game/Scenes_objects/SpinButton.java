/*
 * Abstract two-state button: subclasses supply the 2D object name, and this class draws it through
 * SpinButton_2D with the on state given as 1 or 0. set_on animates the scale to 1.4 times
 * default_scale or back to it. Hovering draws the button at 80% of its current scale.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_2D;

public abstract class SpinButton extends Button {


    public boolean _on=false;

    public boolean is_on() {
        return _on;
    }
    /**
     * Base scale that set_on works from; only the three-argument constructor fills it, otherwise
     * it stays (0,0).
     */
    PointF default_scale=new PointF(0,0);

    public void set_on(boolean on) {
        _on = on;


        if (on) {
            // Example: a default scale of 1 grows to 1.4 over a duration of 500.
            scale_to(new PointF(default_scale.x * 1.4f, default_scale.y * 1.4f), 500);
        }
        else
        {
            scale_to(new PointF(default_scale.x  , default_scale.y  ), 500);
        }
    }

    public SpinButton(PointF pos, PointF size)
    {
        super(pos,size);
        set_update_profile_rect_flag(true);
    }


    public SpinButton(PointF pos , PointF scale, Runnable action)
    {
        super(pos,new PointF(1.0f,1.0f),scale,0);
        set_update_profile_rect_flag(true);
        click_action = action;
        default_scale.set(scale);

    }



    @Override
    public void Render(IP_Renderer render) {
        PointF pos=get_position();
        PointF scale=get_scale();
        float angle=get_rotation_angle();

        if (mouse_over_flag)
        {
            // Shrinks the drawn size while the pointer is over the button, on top of any set_on
            // scaling.
            scale.set(scale.x*0.8f,scale.y*0.8f);
        }


        ((SpinButton_2D) render.get_object(get_object_2D())).draw(
                render,
                pos.x,
                pos.y,
                angle,
                scale.x,
                scale.y,
                _on?1:0
        );

    }


    @Override
    public void mouse_up(PointF pos, Context parent)
    {
        super.mouse_up(pos,parent);

    }
}
