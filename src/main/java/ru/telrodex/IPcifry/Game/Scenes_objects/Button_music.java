/*
 * A 1 by 1 button that runs the supplied Runnable when tapped and is drawn by the Button_music_2D
 * renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_music_2D;

public class Button_music extends Button {
    public Button_music(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(1,1));
        click_action = in_click_action;
    }
    @Override
    public String get_object_2D(){
        return Button_music_2D.class.getName();
    }
}
