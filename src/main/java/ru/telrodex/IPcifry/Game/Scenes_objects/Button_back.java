/*
 * 4 by 2 button drawn with the Button_back_2D renderer object; the given Runnable becomes its
 * click action.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_back_2D;

public class Button_back extends Button
{
	@Override
	public String get_object_2D()
	{
		return Button_back_2D.class.getName();
	}
	public Button_back(PointF _pos, Runnable action)
	{
		super(_pos, new PointF(4, 2));
		this.click_action = action;
	}

}
