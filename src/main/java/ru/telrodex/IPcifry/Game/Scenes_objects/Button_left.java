/*
 * A small 1 by 1 button that runs the given Runnable on a tap and is drawn by the Button_left_2D
 * renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_left_2D;

public class Button_left extends Button {
    public Button_left(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(1,1));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_left_2D.class.getName();
    }
}
