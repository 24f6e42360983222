/*
 * Single-line text object drawn by the shared ABC_2D renderer object, with alignment -1 (left), 0
 * (center) or 1 (right) relative to its position. Its size comes from the text length and the
 * scale, and update_size recomputes it whenever the text changes and before each hit test.
 * check_point_inside uses that size with the alignment to decide which side of the position the
 * text covers.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.ABC_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Profile_lines_2D;
import ru.telrodex.IPcifry.Vector2D;

public class ABC_label extends GameObject
{
	/**
	 * The renderer looks up its drawing objects by this class-name key.
	 */
	public String get_object_2D()
	{
		return ABC_2D.class.getName();
	}
	private String _text = "";
	// -1 — по левому краю, 0 — по центру, 1 — по правому краю
	private int  _align = 0;

	public ABC_label(PointF _pos, String text) {
		super(_pos, new PointF(1, 1.2f));
		_text = text;
		update_size();
	}

	public ABC_label(PointF _pos, String text, int Align) {
		super(_pos, new PointF(1, 1.2f));
		_text = text;
		_align = Align;
		update_size();
	}


	public ABC_label(PointF _pos, String text, PointF scale) {
		super(_pos, new PointF(1, 1.2f));
		scale_to(scale, 0);
		_text = text;
		update_size();
	}

	public ABC_label(PointF _pos, String text, PointF scale, int color) {
		super(_pos, new PointF(1, 1.2f));
		set_color(color);
		scale_to(scale, 0);
		_text = text;
		update_size();
	}

	public ABC_label(PointF _pos, String text, PointF scale, int color, int Align) {
		super(_pos, new PointF(1, 1.2f));
		set_color(color);
		scale_to(scale, 0);
		_text = text;
		_align = Align;
		update_size();
	}


	@Override
	public void Render(IP_Renderer render) {
		PointF pos = get_position();
		PointF scale = get_scale();
		float rot = get_rotation_angle();

		ABC_2D b = (ABC_2D) render.get_object(get_object_2D());
		// _align is passed to draw so the renderer places the text on the same side of the
		// position that check_point_inside assumes.
		b.draw(render, pos.x, pos.y, rot, scale.x, scale.y ,_text, get_alpha(), _align, get_color());
	}

	/**
	 * Draws a closed outline through five points, the last repeating the first, from the position
	 * to position plus size. The points are already in world coordinates, so draw gets offset 0
	 * and scale 1. A new Profile_lines_2D is built on every call.
	 */
	public void Render_rect(IP_Renderer render)
	{
		PointF pos = get_position();
		PointF scale = get_scale();
		PointF size = get_size();
		float rot = get_rotation_angle();

		Vector2D points[];
		points = new Vector2D[5];
		points[0] = new Vector2D(pos.x, pos.y);
		points[1] = new Vector2D(pos.x + size.x, pos.y);
		points[2] = new Vector2D(pos.x + size.x, pos.y + size.y);
		points[3] = new Vector2D(pos.x, pos.y + size.y);
		points[4] = new Vector2D(pos.x, pos.y);

		Profile_lines_2D b = new Profile_lines_2D(render.context, points);
		b.draw(render, 0, 0, rot, 1, 1, get_alpha(), get_color());
	}

	/**
	 * The vertical test is centered on pos.y (±size.y/2), and the horizontal test depends on the
	 * alignment. Example: "ABC" at scale.x 0.5 is 1.5 wide; with align 1 and pos.x 4, x from 2.5
	 * to 4 hits. Any align other than -1, 0 or 1 never hits.
	 */
	@Override
	public boolean check_point_inside(PointF point)
	{
		update_size();
		PointF pos = get_position();
		PointF size = get_size();


		boolean is_y = point.y <= pos.y + size.y/2 && point.y >= pos.y - size.y/2;

		if (is_y)
		{
			switch(_align)
			{
				case 0:
				{
					return point.x >= pos.x - size.x/2 && point.x <= pos.x + size.x/2;
				}

				case -1:
				{
					return point.x >= pos.x && point.x <= pos.x + size.x;
				}

				case 1:
				{
					return point.x <= pos.x && point.x >= pos.x - size.x;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Width is one unit per character times scale.x, and height is 1.2 times scale.y. For example,
	 * "ON" at scale (0.3, 0.5) gives 0.6 by 0.6. init_corner_src then refreshes the corner data
	 * from the new size.
	 */
	public void update_size()
	{
		get_size().x = _text.length() * 1 * get_scale().x;
		get_size().y = get_scale().y * 1.2f;
		this.init_corner_src();
	}

	public void setText(String _text)
	{
		this._text = _text;
		update_size();
	}
}
