/*
 * Base class for tappable objects: subclasses name their renderer object in get_object_2D and set
 * click_action, and Render draws the icon at 80% while mouse_over_flag is set. mouse_down records
 * the touch point and, if a long-click action is set, starts a thread that polls every 10 ms.
 * mouse_move marks the touch as moving once it drifts more than 0.1 from that point. The long
 * action fires after 1000 ms only while the touch has neither moved nor been released.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IPfunc;

public abstract class Button extends GameObject
{
	protected Runnable long_click_action = null;

	//    Передвижение
	private float distance_to_move = 0.1f;
	private PointF finger_start_pos = new PointF(0, 0);
	/**
	 * This flag is volatile because the touch handlers write it and the long-click polling thread
	 * reads it.
	 */
	private volatile boolean is_moving_flag = false;
	private int long_time_period = 1000;
	public Thread long_click_thread = null;


	public Button(PointF _pos, PointF _size)
	{
		super(_pos, _size);
		set_update_profile_rect_flag(true);
	}

	public Button(PointF _pos, PointF _size, PointF startPosition, float fTimeToStartPosition)
	{
		super(_pos, _size, startPosition, fTimeToStartPosition);
		set_update_profile_rect_flag(true);
	}

	@Override
	public void Render(IP_Renderer render)
	{
		PointF pos = get_position();
		PointF scale = get_scale();
		float rot = get_rotation_angle();
		if (mouse_over_flag)
		{
			scale.set(scale.x * 0.8f, scale.y * 0.8f);
		}

		render.get_object(get_object_2D()).draw(render, pos.x, pos.y, rot, scale.x, scale.y, get_alpha(), _color);
	}

	@Override
	public boolean mouse_down(PointF point)
	{
		boolean res = super.mouse_down(point);

		finger_start_pos.set(point.x, point.y);
		is_moving_flag = false;

		if (mouse_down_flag && long_click_action != null)
		{
			long_click_thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					long timer = System.currentTimeMillis();
					while (!is_moving_flag && mouse_down_flag)
					{
						if (System.currentTimeMillis() - timer > long_time_period)
						{
							// The press flag is cleared before the action runs. The long action
							// runs on this background thread, not on the thread that delivered the
							// touch.
							mouse_down_flag = false;
							long_click_action.run();
							break;
						}
						try
						{
							Thread.sleep(10);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							break;
						}

					}
				}
			});
			long_click_thread.start();
		}
		return res;
	}

	@Override
	public void mouse_move(PointF point)
	{
		super.mouse_move(point);
		if (!is_moving_flag)
		{
			// Once set, the moving flag stays true until the next mouse_down resets it; that stops
			// the long-click loop.
			if (IPfunc.get_lenght(new PointF(point.x, point.y), finger_start_pos) > distance_to_move)
			{
				is_moving_flag = true;
			}
		}
	}

	@Override
	public void mouse_up(PointF point, Context context)
	{
		super.mouse_up(point, context);
	}

	public void set_long_click_action(Runnable r)
	{
		this.long_click_action = r;
	}
}
