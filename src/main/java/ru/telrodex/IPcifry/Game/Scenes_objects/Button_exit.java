/*
 * A 4 by 2 button that runs the supplied Runnable when tapped and is drawn by the Button_exit_2D
 * renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_exit_2D;

public class Button_exit extends Button{
    public Button_exit(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(4, 2));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_exit_2D.class.getName();
    }
}
