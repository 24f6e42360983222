/*
 * Horizontal slider that holds a value clamped to a [min, max] range and hands it to
 * ProgressBar_hor_2D as a fill fraction. Presses and drags are mapped from screen coordinates onto
 * the bar's local x axis and turned into a value in the range. That value goes through
 * set_progress, which clamps it and then runs the update callback. Render converts the stored
 * value back into a 0..1 fraction for drawing.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.ProgressBar_hor_2D;

public class ProgressBar_hor extends GameObject {

    private float _min=0;
    private float _max=1;

    private float _progress=0.5f;

    /**
     * Callback run after every set_progress call, including the one the constructor makes, so it
     * must be ready before construction ends; any exception it throws is printed and swallowed.
     */
    private Runnable upd_action;

    public ProgressBar_hor(PointF pos, PointF size,float min,float max,float progress, Runnable action)
    {
        super(pos,size);
        click_action=null;
        upd_action=action;


        set_update_profile_rect_flag(true);


        // The bounds must be set before the value, because set_progress clamps against whatever
        // _min and _max hold at that moment; set_min and set_max do not re-clamp later.
        set_min(min);
        set_max(max);
        set_progress(progress);
    }

    public void set_min(float min) {
        _min=min;
    }

    public void set_max(float max) {
        _max=max;
    }

    public void set_progress(float progress) {

        // Example: with min 0 and max 10, an input of 12 is stored as 10 and an input of -3 as 0.
        _progress=Math.max(Math.min(_max,progress),_min);//ограничиваем значение


        try {
            if (upd_action != null)
                upd_action.run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public String get_object_2D() {
        return ProgressBar_hor_2D.class.getName();
    }


    @Override
    public void Render(IP_Renderer render) {
        PointF pos=get_position();
        PointF scale=get_scale();
        PointF sz=get_size();


        float progress=0.5f;
        // A zero-width range would divide by zero, so the bar falls back to half full; otherwise
        // min 0, max 10 and value 2.5 give 0.25.
        if (_max-_min != 0)
            progress= (_progress - _min) / (_max - _min);


        ((ProgressBar_hor_2D) render.get_object(get_object_2D())).draw_bar(
                render,
                pos.x,
                pos.y,
                get_rotation_angle(),
                scale.x,
                scale.y,
                sz,
                progress,
                get_color()
        );



    }

    /**
     * Converts a screen point into the bar's unscaled local frame, measured from its position,
     * dividing x and y by their own scale factors.
     */
    private PointF calc_coord(PointF point)
    {
        PointF pos=get_position();
        PointF scale=get_scale();

        return new PointF(
                (point.x-pos.x)/scale.x,
                (point.y-pos.y)/scale.y
        );
    }

    private void update_progress(PointF point)
    {
        PointF coord=calc_coord(point);
        PointF size=get_size();

        // Maps local x from [-size/2, size/2] onto [0, 1]; e.g. width 4 and local x -1 give
        // (-1+2)/4 = 0.25. Points past either end give values outside 0..1, which set_progress
        // then clamps.
        float progr=(coord.x+size.x/2.0f)/size.x;

        set_progress(_min+(_max-_min)*progr);
    }


    @Override
    public boolean mouse_down(PointF pos) {

        boolean result = super.mouse_down(pos);
        // Only a press the base class accepted (mouse_down_flag set) moves the bar, so the value
        // jumps straight to the touched spot.
        if (mouse_down_flag)
        {
            update_progress(pos);
        }
        return result;
    }

    @Override
    public void mouse_up(PointF pos, Context parent) {

        super.mouse_up(pos,parent);
    }

    @Override
    public void mouse_move(PointF pos) {

        super.mouse_move(pos);

        // Drags keep changing the value only while a press that began on the bar is held.
        if (mouse_down_flag)
        {
            update_progress(pos);
        }
    }

    public float get_progress()
    {
        return _progress;
    }
}
