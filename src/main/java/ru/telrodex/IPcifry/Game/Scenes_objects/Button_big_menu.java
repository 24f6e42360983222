/*
 * Big button whose icon comes from the shared Button_big_actions_2D renderer object, chosen by the
 * menu index given at construction. The BUTTON_BIG_MENU_ constants name the indices 0 to 3. Render
 * overrides the base version to pass that index through, and keeps the 80% shrink while
 * mouse_over_flag is set.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Button_big_actions_2D;

public class Button_big_menu extends Button_big
{
	public final static int BUTTON_BIG_MENU_ACTIONS = 0;
	public final static int BUTTON_BIG_MENU_SIZE = 1;
	public final static int BUTTON_BIG_MENU_COLORS = 2;
	public final static int BUTTON_BIG_MENU_VIEW = 3;

	private int icon_index = 0;

	public Button_big_menu(int menu, PointF pos, Runnable click_action)
	{
		super(pos, click_action);
		icon_index = menu;
	}

	@Override
	public String get_object_2D()
	{
		return Button_big_actions_2D.class.getName();
	}

	@Override
	public void Render(IP_Renderer render)
	{
		PointF pos = get_position();
		PointF scale = get_scale();
		float rot = get_rotation_angle();
		float alpha = get_alpha();

		if (mouse_over_flag)
		{
			scale.set(scale.x * 0.8f, scale.y * 0.8f);
		}

		Button_big_actions_2D b = (Button_big_actions_2D) render.get_object(get_object_2D());
		// Here alpha comes before the scale arguments, unlike in the base Render. icon_index is
		// the only argument that varies between menu buttons.
		b.draw(render, pos.x, pos.y, rot, alpha, scale.x, scale.y, 0, icon_index, 1, 4);
	}


}
