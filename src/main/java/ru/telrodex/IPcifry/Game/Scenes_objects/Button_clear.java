/*
 * A 4 by 2 button that runs the given Runnable on a tap and is drawn through the Button_clear_2D
 * renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_clear_2D;

public class Button_clear extends Button{

    public Button_clear(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(4, 2));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_clear_2D.class.getName();
    }
}
