/*
 * A 1 by 1 button whose tap runs the given Runnable; the renderer finds its drawing object by the
 * Button_main_menu_2D class name.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_main_menu_2D;

public class Button_main_menu extends Button {
    public Button_main_menu(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(1,1));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_main_menu_2D.class.getName();
    }
}
