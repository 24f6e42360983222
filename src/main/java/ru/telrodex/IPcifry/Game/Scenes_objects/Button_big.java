/*
 * Base for 4 by 4 buttons that set the click action; subclasses choose only the renderer object.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

abstract public class Button_big extends Button
{
	public Button_big(PointF _pos, Runnable action)
	{
		super(_pos, new PointF(4, 4));
		this.click_action = action;
	}
}
