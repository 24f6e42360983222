/*
 * Two-state button that draws one icon from an indexed set. Render passes action_offset_index, the
 * on state as 1 or 0, alpha and the current scale to the 2D object. set_on animates the scale to
 * 1.2 times default_scale or back to it, and hovering draws the button at 80% of its current
 * scale.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_actions_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_map_2D;

public class SpinButton_actions extends Button {

    /**
     * Five public int codes, 0 through 4, named for actions and exposed to callers.
     */
    public static final int ACTION_ADD=0;
    public static final int ACTION_MIX=1;

    public static final int ACTION_HINT=2;


    public static final int ACTION_BACK =3;
    public static final int ACTION_MENU =4;




    public boolean _on=false;

    public boolean is_on() {
        return _on;
    }
    /**
     * Base scale for set_on; only the four-argument constructor fills it, otherwise it stays
     * (0,0).
     */
    PointF default_scale=new PointF(0,0);

    /**
     * Index forwarded to draw on every frame; it stays 0 when the two-argument constructor is
     * used.
     */
    private int action_offset_index=0;


    @Override
    public String get_object_2D() {
        return SpinButton_actions_2D.class.getName();
    }

    public void set_on(boolean on) {
        _on = on;


        if (on) {
            // Example: a default scale of 0.5 grows to 0.6 over a duration of 500, and
            // set_on(false) returns it to 0.5.
            scale_to(new PointF(default_scale.x * 1.2f, default_scale.y * 1.2f), 500);
        }
        else
        {
            scale_to(new PointF(default_scale.x  , default_scale.y  ), 500);
        }
    }

    public SpinButton_actions(PointF pos, PointF size)
    {
        super(pos,size);

        set_update_profile_rect_flag(true);
    }


    public SpinButton_actions(PointF pos, PointF size , int action_offset_index,Runnable action)
    {
        super(pos,new PointF(1.0f,1.0f),size,0);

        set_update_profile_rect_flag(true);
        click_action = action;
        // The size argument doubles as the scale that set_on animates from.
        default_scale.set(size);


        this.action_offset_index=action_offset_index;

    }



    @Override
    public void Render(IP_Renderer render) {
        PointF pos=get_position();
        PointF scale=get_scale();
        float angle=get_rotation_angle();
        float alpha=get_alpha();

        if (mouse_over_flag)
        {
            // Example: an on-state scale of 1.2 is drawn at 0.96 while hovered.
            scale.set(scale.x*0.8f,scale.y*0.8f);
        }


        ((SpinButton_map_2D) render.get_object(get_object_2D())).draw(
                render,
                pos.x,
                pos.y,
                angle,
                alpha,
                scale.x,
                scale.y,
                this.action_offset_index,
                _on?1:0,
                6,
                2

        );

    }


    @Override
    public void mouse_up(PointF pos, Context parent)
    {
        super.mouse_up(pos,parent);

    }
}
