/*
 * A square 2 by 2 button that runs the given Runnable on a tap and is drawn by the Button_paint_2D
 * renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_paint_2D;

public class Button_paint extends Button{
    public Button_paint(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(2, 2));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_paint_2D.class.getName();
    }
}
