/*
 * Vertical scroll bar whose min, max, progress and thumb length are set by its owner and passed
 * straight to ScrollBar_vert_2D for drawing. Dragging does not change progress itself. Instead,
 * each move while pressed turns the touch's vertical offset into move_progress and runs the move
 * callback. The callback can read that value through get_move_progress and push it back with the
 * setters.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.ScrollBar_vert_2D;

public class Scrollbar_vert extends GameObject
{

    private float min;
    private float max;
    private float progress;
    private float progress_len;


    /**
     * Value last computed from a drag; it stays 0 until the first drag.
     */
    private float move_progress=0;
    private Runnable move_action=null;

    /**
     * Kept apart from the base size; two width-sized end parts are excluded from the drag track
     * length in mouse_move.
     */
    private float width,height;

    @Override
    public String get_object_2D() {
        return ScrollBar_vert_2D.class.getName();
    }

    public Scrollbar_vert(PointF pos, float width,float height, float min,float max, float progress,Runnable action,int color)
    {
        super(pos,new PointF(width,height));

        this.width=width;
        this.height=height;
        this.min=min;
        this.max=max;
        this.progress=progress;

        click_action=null;

        move_action=action;

        set_update_profile_rect_flag(true);

        set_color(color);

    }

    public float get_move_progress() {
        return move_progress;
    }

    /**
     * The setters only store values; the change shows at the next Render and does not run the move
     * callback.
     */
    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgress_len(float progress_len) {
        this.progress_len = progress_len;
    }

    /**
     * False only for the first Render call, so ScrollBar_vert_2D is told when it draws this bar
     * for the first time; it is set true right after.
     */
    boolean array_inited=false;



    @Override
    public void Render(IP_Renderer render) {


        PointF pos=get_position();
        PointF scale=get_scale();


        ((ScrollBar_vert_2D) render.get_object(get_object_2D())).draw(
                render,
                pos.x,
                pos.y,
                get_rotation_angle(),

                scale.x,
                scale.y,

                min,
                max,
                progress,
                progress_len,
                get_color(),

                width,
                height,
                array_inited
        );

        array_inited=true;
    }



    PointF start_point=new PointF(0,0);



    @Override
    public boolean mouse_down(PointF pos) {

        start_point.set(pos);

        return super.mouse_down(pos);
    }

    @Override
    public void mouse_up(PointF pos, Context parent)
    {
        super.mouse_up(pos,parent);
    }

    @Override
    public void mouse_move(PointF pos) {
        super.mouse_move(pos);

        if (mouse_down_flag)
        {
            move_progress=min;
            float pos_=pos.y-get_position().y;

            // Track length in screen units: bar height minus two width-sized ends, times the
            // vertical scale.
            float len=(height-width*2)*get_scale().y;


            // The bar's center maps to the middle of the range, and a larger y gives a smaller
            // value. Example: min 0, max 100, height 10, width 1, scale 1 give len 8; an offset of
            // 2 yields 50 - 100*2/8 = 25, and offsets of 4 and -4 reach 0 and 100. The result is
            // not clamped.
            move_progress=(max-min)*0.5f+min-(max-min)*pos_/len;

            // Runs on every move event while the press is held, not only when the value changes.
            move_action.run();
        }
    }
}
