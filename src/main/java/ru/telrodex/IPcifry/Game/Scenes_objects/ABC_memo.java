/*
 * Multi-line text object. setText cuts the text into chunks that each end at a space or
 * punctuation mark, packs them greedily into lines whose character count times scale.x fits
 * field_width, and stores those lines with the longest line's length. update_size and Render read
 * that stored result. Wrapping depends on the scale, so the constructor applies scale_to before
 * setText.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.ABC_2D;

public class ABC_memo extends GameObject
{
	private String _text = "";
	private float field_width = 0;

	public ABC_memo(PointF pos, PointF scale, String text, float field_width, int color)
	{
		super(pos, new PointF(1, 1.2f));
		scale_to(scale, 0);
		set_color(color);
		this.field_width = field_width;
		setText(text);

		update_size();
	}

	public String get_object_2D()
	{
		return ABC_2D.class.getName();
	}

	@Override
	public void Render(IP_Renderer render)
	{
		PointF pos = get_position();
		PointF scale = get_scale();
		float rot = get_rotation_angle();

		try
		{
			// Пишем строчки друг за другом
			for(int i = 0; i < text_arr.length; i++)
			{
				ABC_2D b = (ABC_2D) render.get_object(get_object_2D());
				// Line i is drawn left-aligned (-1) at 1.2 × scale.y × i below the position.
				b.draw(render, pos.x, pos.y - (scale.y * i * 1.2f), rot, scale.x, scale.y, text_arr[i], get_alpha(), -1, get_color());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void update_size()
	{
		// Width is the longest line's character count times scale.x; height is 1.2 × scale.y for
		// each line.
		get_size().x = max_text_line_width * 1 * get_scale().x;
		get_size().y = get_scale().y * 1.2f * text_arr.length;
		this.init_corner_src();
	}

	String[] text_arr = null;
	int max_text_line_width = 0;

	public void setText(String _text)
	{
		this._text = _text;

		// Разделение символами
		ArrayList<String> mix_arr = new ArrayList<String>();
		String buf = "";
		for(int i = 0; i < _text.length(); i++)
		{
			if (" !,.:?".indexOf(_text.substring(i, i + 1)) > -1)
			{
				mix_arr.add(buf + _text.substring(i, i + 1));
				buf = "";
			}
			else
			{
				buf += _text.substring(i, i + 1);
			}
		}

		if(buf != "")
		{
			mix_arr.add(buf);
		}

		ArrayList<String> strings = new ArrayList<String>();


		// Разделение на строки
		String str_line_buf = "";
		while(mix_arr.size() > 0)
		{
			buf = mix_arr.get(0);
			mix_arr.remove(0);

			// A chunk that would push the line past field_width closes the current line and starts
			// the next one. A single chunk wider than field_width still becomes its own line
			// without being split. Example: field_width 2 at scale 0.5 allows 4 characters, so
			// "Hi, you" wraps into "Hi, " and "you".
			if((str_line_buf + buf).length() * get_scale().x > field_width)
			{
				if(str_line_buf != "")
				{
					strings.add(str_line_buf);
				}
				str_line_buf = buf;
			}
			else {
				str_line_buf += buf;
			}
		}

		if(str_line_buf != "")
		{
			strings.add(str_line_buf);
		}

		// m ends as the longest line's character count, which update_size uses for the width.
		int m = 0;
		for(int i = 0; i < strings.size(); i++)
		{
			if(m < strings.get(i).length())
			{
				m = strings.get(i).length();
			}
		}

		String[] buffer = new String[strings.size()];
		for(int i = 0; i < buffer.length; i++)
		{
			buffer[i] = strings.get(i);
		}

		this.text_arr = buffer;
		this.max_text_line_width = m;

		update_size();
	}
}
