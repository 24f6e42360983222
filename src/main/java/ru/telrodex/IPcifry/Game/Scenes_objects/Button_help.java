/*
 * A 4 by 2 button whose tap runs the given Runnable, drawn through the Button_help_2D renderer
 * object looked up by class name.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_help_2D;

public class Button_help extends Button{

    public Button_help(PointF position, Runnable in_click_action) {
        super(position, new PointF(4, 2));
        click_action = in_click_action;
    }
    @Override
    public String get_object_2D(){
        return Button_help_2D.class.getName();
    }
}
