/*
 * A square 2 by 2 button that runs the supplied Runnable on a tap and is drawn by the
 * Button_rate_2D renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_rate_2D;

public class Button_rate extends Button{

    public Button_rate(PointF in_position, Runnable in_click_action) {
        super(in_position, new PointF(2, 2));
        click_action = in_click_action;
    }
    @Override
    public String get_object_2D(){
        return Button_rate_2D.class.getName();
    }
}
