/*
 * A 4 by 2 button whose tap runs the given Runnable; it is drawn by
 * Button_classic_random_max_game_2D, which the renderer finds by class name.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_random_max_game_2D;

public class Button_random_max extends Button{

    public Button_random_max(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(4, 2));
        click_action = in_click_action;
    }
    @Override
    public String get_object_2D(){
        return Button_classic_random_max_game_2D.class.getName();
    }
}
