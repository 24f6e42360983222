/*
 * Big 4 by 4 button drawn with the Button_big_sizes_2D renderer object; the Runnable becomes its
 * click action.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.Button_big_sizes_2D;

public class Button_big_sizes extends Button_big
{
	public Button_big_sizes(PointF pos, Runnable click_action)
	{
		super(pos, click_action);
	}


	@Override
	public String get_object_2D()
	{
		return Button_big_sizes_2D.class.getName();
	}
}
