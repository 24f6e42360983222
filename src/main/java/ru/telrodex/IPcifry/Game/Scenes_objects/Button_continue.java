/*
 * A 4 by 2 button whose tap runs the supplied Runnable, with Button_continue_2D named as the
 * renderer object that draws it.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_continue_2D;

public class Button_continue extends Button {

    public Button_continue(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(4, 2));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_continue_2D.class.getName();
    }
}
