/*
 * A 4 by 2 button whose tap runs the given Runnable, drawn through the renderer object named by
 * Button_new_game_2D's class name.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_new_game_2D;

public class Button_new_game extends Button{

    public Button_new_game(PointF position, Runnable in_click_action) {
        super(position, new PointF(4, 2));
        click_action = in_click_action;
    }

    @Override
    public String get_object_2D(){
        return Button_new_game_2D.class.getName();
    }
}
