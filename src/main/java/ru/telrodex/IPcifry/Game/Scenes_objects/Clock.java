/*
 * A clock face drawn by Clock_2D that shows the integer last passed to set_time, starting at 0,
 * using the object's position, rotation, scale and colour.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Clock_2D;

public class Clock extends GameObject{

    private int time_value = 0;

    public Clock(PointF position, PointF in_scale, int color) {
        super(position, in_scale);
        click_action = null;
    }

    /**
     * Only stores the number; it appears on screen at the next Render call.
     */
    public void set_time(int time_val){
        time_value = time_val;
    }
    @Override
    public String get_object_2D(){
        return Clock_2D.class.getName();
    }
    @Override
    public void Render(IP_Renderer render){
        // Each frame hands the stored time_value and the current colour to draw_clock.
        PointF position = get_position();
        PointF scale = get_scale();
        ((Clock_2D)render.get_object(get_object_2D())).draw_clock(render,
                position.x,
                position.y,
                get_rotation_angle(),
                scale.x,
                scale.y,
                time_value,
                get_color());
    }
}
