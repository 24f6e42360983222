/*
 * Holds a 2D object's transform (position, scale, angle, alpha) and its colour, and animates each
 * transform channel toward a target over a period. The getters work out the animated value on
 * demand from a shared frame time. update() is the per-frame entry point: it stores that time,
 * reads the current transform once, and maps the object-space rectangle and the profile polygon
 * into world space. Those shapes drive hit testing in mouse_down, mouse_move and mouse_up, and a
 * press-and-release inside the rectangle plays a sound and runs click_action. Linking to a parent
 * makes position and angle follow the parent. Render draws the mesh named by get_object_2D at the
 * current transform.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Profile_lines_2D;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.Tsound_lib;
import ru.telrodex.IPcifry.Vector2D;

public abstract class GameObject {

	/**
	 * Chooses the click sound in mouse_up: a positive value plays that sound id, 0 (the default)
	 * plays the standard button click, and a negative value plays nothing.
	 */
	private int personal_sound = 0;
	private PointF _pos 		= new PointF(0.0f, 0.0f);
	private float _angle 		= 0.0f;
	private PointF _size 		= new PointF(0.0f, 0.0f);
	
	private PointF _scale	=  new PointF(1.0f, 1.0f);
	private float alpha	    = 1.0f;
	/**
	 * RGBA components in 0..1 order red, green, blue, alpha; Render passes this array on every
	 * draw, and the default alpha component is 0.
	 */
	protected float[] _color = new float[]{1.0f, 1.0f, 1.0f, 0.0f};
	public abstract  String get_object_2D();
	/**
	 * When set, get_rotation_angle returns the parent's angle plus link_rotation_offset, and
	 * get_position treats the local position as an offset from the parent.
	 */
	public GameObject link_position_object = null;
	public PointF link_position_offset = new PointF(0.0f, 0.0f);
	public float link_rotation_offset =  0;
	public float link_position_pre_angle_offset =  0;
	public Runnable click_action = null;
	/**
	 * Set by mouse_down from the hit test; mouse_move and the click in mouse_up only act while it
	 * is true, and mouse_up always clears it.
	 */
	public volatile boolean mouse_down_flag = false;
	public boolean mouse_over_flag =  false;
	private boolean _ready_to_die_flag = false;
	/**
	 * World-space profile filled by update_profile_points from relative_profile; its entries stay
	 * null until the first update after set_profile_relative.
	 */
	private Vector2D[] profile_points = null;
	private Vector2D[] relative_profile = null;
	private PointF profile_old_pos = new PointF(0.0f, 0.0f);
	private PointF profile_old_scale = new PointF(0.0f, 0.0f);
	private float profile_old_angle = 0.0f;
	/**
	 * Object-space rectangle corners in the order min-min, min-max, max-max, max-min; change_rect
	 * maps them into corners_dst, which is used for hit tests.
	 */
	public Vector2D[] corners_src = new Vector2D[]{
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f)
	};
	private Vector2D[] corners_dst = new Vector2D[]{
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f),
		new Vector2D(0.0f, 0.0f)
	};

	private PointF corners_old_pos = new PointF(0.0f, 0.0f);
	private PointF corners_old_scale = new PointF(0.0f, 0.0f);
	private float corners_old_angle = 0.0f;


	/**
	 * Gates change_rect and update_profile_points; while it is false, neither shape follows the
	 * transform and hit tests keep the last computed corners.
	 */
	private boolean _update_profile_rect_flag = false;
	/**
	 * Returns the internal array itself, so writing into it changes what Render draws.
	 */
	public float[] get_color() {
		return _color;
	}
	public void set_personal_sound(int i) {personal_sound = i;	}
	/**
	 * Copies the values into the existing array; an array of another length, such as plain RGB, is
	 * ignored without error.
	 */
	public void set_color(float[] new_color) {
		if (new_color.length != _color.length)
			return;
		for (int i=0; i < _color.length;i++)
			_color[i] = new_color[i];
	}

	/**
	 * Scales each component to 0..255 by truncation, so 0.5 becomes 127, not 128.
	 */
	public int get_color_int() {
		return Color.argb(
			(int)(_color[3]*255),
			(int)(_color[0]*255),
			(int)(_color[1]*255),
			(int)(_color[2]*255)
		);
	}

	/**
	 * Splits the ARGB int and reorders it to RGBA, so 0x80FF0000 becomes {1, 0, 0, 128/255 ≈
	 * 0.502}.
	 */
	public void set_color(int new_color) {
		float[] new_color_args = new float[]{
			Color.red(new_color) / 255f,
			Color.green(new_color) / 255f,
			Color.blue(new_color) / 255f,
			Color.alpha(new_color) / 255f
		};
		set_color(new_color_args);
	}

	/* Таймер смерти объекта */
	private long die_time_start = 0;

	/**
	 * Evaluated lazily: once the delay from die(int) has passed, the flag latches true on the next
	 * call; a die_time_start of 0 means no timer.
	 */
	public boolean is_ready_to_die_flag() {
		if (!_ready_to_die_flag && die_time_start > 0)
			_ready_to_die_flag = System.nanoTime() > die_time_start;
		return _ready_to_die_flag;
	}

	public void set_die_flag(boolean new_state) {
		this._ready_to_die_flag = new_state;
	}

	public boolean is_update_profile_rect_flag() {
		return _update_profile_rect_flag;
	}
	public void set_update_profile_rect_flag(boolean new_state) {
		this._update_profile_rect_flag =new_state;
	}
	/**
	 * The colour is applied before action_after_click runs, so the action sees the new colour.
	 */
	public void set_color_and_action(int new_color) {
		set_color(new_color);
		if (action_after_click!=null)
			action_after_click.run();
	}
	public int get_profile_points_count() {
		if (profile_points==null)
			return 0;
		return profile_points.length;
	}
	public Vector2D get_profile_point(int index) {
		if  (profile_points==null)
			return null;
		if  (index<0)
			return null;
		if  (index>=profile_points.length)
			return null;
		return profile_points[index];
	}
	/**
	 * Turns points given as fractions of the size into centred object space: each point is scaled
	 * by _size, negated and shifted by half the size. With size (100, 50), the point (0.25, 0)
	 * becomes (25, 25). Set _size before calling, because later size changes do not rebuild the
	 * profile.
	 */
	public void set_profile_relative(Vector2D[] new_profile_points) {
		if (new_profile_points==null)
			return;
		if (profile_points!=null) {
			profile_points = null;
		}
		// Allocated empty here; only update_profile_points fills it, and only while the update
		// flag is on.
		profile_points = new Vector2D[new_profile_points.length];
		relative_profile = new Vector2D[new_profile_points.length];


		for (int i=0;i<new_profile_points.length;i++){
			relative_profile[i] = new Vector2D(new_profile_points[i]).
					multiply(_size).multiply(-1,-1).plus(
							new Vector2D(_size).divide(2));
		}
		// NaN never equals the cached angle, so the next update fills the new points.
		profile_old_angle = Float.NaN;
		// The rectangle becomes the profile's bounding box, so check_point_inside tests against
		// that box instead of the full size.
		init_corner_src_by_profile();
	}

	/**
	 * relative_profile must be non-null and non-empty, because min_point and max_point are only
	 * created inside the loop.
	 */
	public void init_corner_src_by_profile() {
		PointF min_point = null;
		PointF max_point = null;

		for (int i = 0; i<relative_profile.length; i++) {
			if (min_point == null)
				min_point = new PointF(
					relative_profile[i].toPointF().x,
					relative_profile[i].toPointF().y
				);

			if (max_point == null)
				max_point = new PointF(
						relative_profile[i].toPointF().x,
						relative_profile[i].toPointF().y
				);

			// Points (25, 25) and (-10, 5) give a box from (-10, 5) to (25, 25).
			min_point.x = Math.min(min_point.x, relative_profile[i].x());
			min_point.y = Math.min(min_point.y, relative_profile[i].y());
			max_point.x = Math.max(max_point.x, relative_profile[i].x());
			max_point.y = Math.max(max_point.y, relative_profile[i].y());
		}
		corners_src[0] = new Vector2D( min_point.x, min_point.y );
		corners_src[1] = new Vector2D( min_point.x, max_point.y );
		corners_src[2] = new Vector2D( max_point.x, max_point.y );
		corners_src[3] = new Vector2D( max_point.x, min_point.y );
		corners_old_angle = Float.NaN;
	}
	/**
	 * Tests against the rectangle, not the profile polygon, so a press inside the box but outside
	 * the profile still counts.
	 */
	public boolean check_point_inside(PointF pt) {
		return IPfunc.check_point_inside_profile(corners_dst, pt);
	}

	/*  вычисляет реальный профиль в зависимости от размера, угла масштаба */
	public void update_profile_points(PointF new_pos, float new_angle, PointF new_scale) {
		if (!is_update_profile_rect_flag())
			return;
		if (relative_profile==null)
			return;

		if (profile_old_pos.x == new_pos.x &&
			profile_old_pos.y == new_pos.y &&
			profile_old_scale.y == new_scale.y &&
			profile_old_scale.x == new_scale.x &&
			profile_old_angle == new_angle
		)
			return;

		for (int i=0;i<relative_profile.length;i++){

			// Each point is scaled, rotated by new_angle around the object origin and then moved
			// to new_pos. Rotating after the move would swing the point around the world origin
			// instead.
			profile_points[i] = new Vector2D(relative_profile[i])
				.multiply(new_scale)
				.rotate_center_grad(
					new_angle,
					new Vector2D(0,0)
				).plus(new_pos);
		}
		// PointF.set copies the values, so later edits to the caller's points cannot change the
		// cache.
		profile_old_pos.set(new_pos);
		profile_old_scale.set(new_scale);
		profile_old_angle = new_angle;
	}

	public Vector2D[] get_profile_points() {
		return profile_points;
	}

	public boolean check_cross_rect(PointF p1, PointF p2)
	{
		return IPfunc.check_cross(
			corners_dst, new Vector2D(p1), new Vector2D(p2)
		);
	}

	/**
	 * Counts a hit when the segment crosses the polygon or, failing that, when p1 lies inside it,
	 * so a segment wholly inside the profile is caught.
	 */
	public boolean check_cross_profile(PointF p1, PointF p2) {
		boolean result =  IPfunc.check_cross(
			profile_points, new Vector2D(p1), new Vector2D(p2)
		);

		if (result!=true)
			result =  IPfunc.check_point_inside_profile(profile_points, p1);

		return result;
	}

	/**
	 * Handler exceptions are printed and swallowed so the press result is still returned.
	 */
	public boolean mouse_down(PointF pt)  {
		mouse_down_flag = check_point_inside(pt);

		if (mouse_down_flag) {
			if (_mouse_down_action != null) {
				try {
					_mouse_down_action.run();
				}
				catch (Exception err) {
					err.printStackTrace();
				}
			}
		}

		return mouse_down_flag;
	}
	private Runnable _mouse_down_action = null;
	private Runnable _mouse_move_action = null;
	private Runnable _mouse_up_action = null;

	public void set_mouse_down_action(Runnable action) {
		_mouse_down_action = action;
	}


	public void set_mouse_move_action(Runnable action) {
		_mouse_move_action = action;
	}


	public void set_mouse_up_action(Runnable action) {
		_mouse_up_action = action;
	}


	/**
	 * A click needs both press and release inside the rectangle. The up handler runs first, then
	 * the sound, then click_action.
	 */
	public void mouse_up(PointF pt, Context context) {

		mouse_over_flag = check_point_inside(pt);
		if (mouse_down_flag) {

			if (mouse_over_flag) {
				if (_mouse_up_action != null) {
					try {
						_mouse_up_action.run();
					} catch (Exception err) {
						err.printStackTrace();
					}
				}

				if (click_action != null) {
					Log.d("game_log", "mouse_up: " + this.getClass().getName());

					if (personal_sound > 0)
						Tsound_lib.get(context).play_sound(personal_sound);
					else if (personal_sound > -1)
						Tsound_lib.get(context).play_button_click();

					click_action.run();
				}
			}

		}
		// Both flags reset in every case, so each gesture starts fresh.
		mouse_down_flag = false;
		mouse_over_flag = false;
	}

	public void mouse_move(PointF pt) {
		if (!mouse_down_flag)
			return;

		// Stored before the move handler runs so the handler can read it through
		// get_last_mouse_coord.
		set_last_mouse_coord(pt);

		if (_mouse_move_action != null) {
			try {
				_mouse_move_action.run();
			}
			catch (Exception err) {
				err.printStackTrace();
			}
		}
		mouse_over_flag = check_point_inside(pt);
	}

	private PointF last_mouse_coord = new PointF(0,0);

	private void set_last_mouse_coord(PointF new_coord) {
		last_mouse_coord.set(new_coord);
	}

	/**
	 * Returns the stored object itself, which later moves overwrite.
	 */
	public PointF get_last_mouse_coord() {
		return  last_mouse_coord;
	}




	public Runnable action_after_click = null;
    public GameObject(PointF pos, PointF size) {
		init(pos, size, new PointF(1.0f, 1.0f), 0.0f);
	}

	public GameObject(
		PointF pos, PointF size,
		PointF scale, float angle
	) {
		init(pos, size, scale, angle);
	}

	/**
	 * Commits the values, then starts zero-length animations toward them so every target matches.
	 * Otherwise the default alpha target of 0 would apply.
	 */
	public void init(PointF pos, PointF size, PointF scale, float angle) {
		this._pos.set (pos);
		this._size.set(size);
		this._scale.set(scale);
		this._angle = angle;


		// инициализируем анимацию
		move_to(pos, 0);
		scale_to(scale, 0);
		rotate_to(angle, 0);
		alpha_to(alpha, 0);

		init_corner_src();
		// With the update flag false, this returns at once; corners are first placed by a later
		// call made while the flag is on.
		change_rect(this._pos, this._angle, this._scale);

	}

	// смещает координаты точек в зависимости от размеров объекта
	public void init_corner_src() {
		// A centred rectangle: size (100, 50) gives (-50, -25), (-50, 25), (50, 25), (50, -25).
		corners_src[0].set(-_size.x/2,-_size.y/2);
		corners_src[1].set(-_size.x/2, _size.y/2);
		corners_src[2].set(_size.x/2, _size.y/2);
		corners_src[3].set(_size.x/2,-_size.y/2);
		// New source corners: the next change_rect recomputes them even where nothing moved.
		corners_old_angle = Float.NaN;
	}

	// пересчитайвает координаты точек в зависимости от параметров
	public void change_rect(PointF new_pos, float new_angle, PointF new_scale) {

		// Uses the same scale, rotate, translate mapping as the profile, and is skipped when
		// position, scale and angle all match the last mapped values.
		if (!is_update_profile_rect_flag())
			return;

		if (
				new_pos.x == corners_old_pos.x &&
				new_pos.y == corners_old_pos.y &&
				new_scale.x == corners_old_scale.x &&
				new_scale.y == corners_old_scale.y &&
				new_angle == corners_old_angle
		)
			return;

		for (int i=0;i<corners_src.length;i++) {

			corners_dst[i].set(
				corners_src[i].multiply(
					new_scale
				).rotate_center_grad(
					new_angle , new Vector2D(0,0)
				).plus(
					new_pos
				)
			);
		}

		corners_old_pos.set(new_pos);
		corners_old_scale.set(new_scale);
		corners_old_angle = new_angle;
	}

	public void  set_scale(PointF new_scale) {
		this._scale.set(new_scale);
	}

	/**
	 * The no-argument getters use the frame time stored by the last update.
	 */
	public void Render(IP_Renderer R) {
		PointF pos = get_position();
		PointF scale = get_scale();
		float angle = get_rotation_angle();

		R.get_object(get_object_2D()).draw(
			R, pos.x, pos.y,
			angle, scale.x, scale.y,
			get_alpha(), this._color
		);
	}

	/**
	 * Builds a fresh line mesh on each call and draws it at the origin, since the points are
	 * already in world space; nothing is drawn until every point has been computed.
	 */
	public void Render_profile(IP_Renderer R, Context context) {
		if (profile_points==null)
			return;

		for(int i=0; i<profile_points.length;i++) {
			if (profile_points[i]==null)
				return;
		}

		Profile_lines_2D o = new Profile_lines_2D(context, profile_points);
		o.bindData(IP_Renderer.colorProgram);
		o.draw(R, 0.0f, 0.0f);
	}


	public void Render_rect(IP_Renderer R, Context context) {
		if ( this.corners_dst==null )
			return;

		for(int i=0; i<corners_dst.length;i++) {
			if (corners_dst[i]==null)
				return;
		}

		Profile_lines_2D o = new Profile_lines_2D(context, corners_dst);
		o.bindData(IP_Renderer.colorProgram);
		o.draw(R, 0.0f, 0.0f);
	}
    
	/*  ANIMATION  */
	PointF _destanation_point   = new PointF( 0,0 );
	/**
	 * Each channel has a target, a period in nanoseconds, a start time from System.nanoTime() and
	 * an optional end action. Interpolation runs from the last committed value, not from the value
	 * shown mid-way.
	 */
	long move_period 			= 0;
	long move_start_time 		= System.nanoTime();
	Runnable action_on_move_end = null;

	PointF _destanation_scale   = new PointF( 1,1 );
	long scale_period 			= 0;
	long scale_start_time 		= System.nanoTime();
	Runnable action_on_scale_end = null;

	float  _destanation_rotate   = 0;
	long rotate_period 			= 0;
	long rotate_start_time 		= System.nanoTime();
	Runnable action_on_rotate_end = null;

	float  _destanation_alpha   = 0;
	long alpha_period 			= 0;
	long alpha_start_time 		= System.nanoTime();
	Runnable action_on_alpha_end = null;


	/* Последнако валидное системное время */
	public long system_time = System.nanoTime();
	public void alpha_to(float new_alpha, long period) {
		alpha_to(new_alpha, period, null);
	}
	/**
	 * The period is given in milliseconds and stored in nanoseconds, so 250 becomes 250,000,000.
	 * The closing getter call commits the target and runs the action right away if the
	 * interpolation already reaches it.
	 */
	public void alpha_to(float new_alpha, long period, Runnable action) {
		this._destanation_alpha = new_alpha;
		this.alpha_period = period*1000000;
		this.alpha_start_time = System.nanoTime();
		this.action_on_alpha_end = action;
		get_alpha(system_time);
	}

	public void rotate_to(float new_angle, long period) {
		rotate_to(new_angle, period, null);
	}
	public void rotate_to(float new_angle, long period, Runnable action) {
		this._destanation_rotate = new_angle;
		this.rotate_period = period*1000000;
		this.rotate_start_time = System.nanoTime();
		this.action_on_rotate_end = action;
		get_rotation_angle(system_time);
	}

	/**
	 * A single float scales both axes equally.
	 */
	public void scale_to(float new_scale, long period) {
		scale_to( new PointF(new_scale, new_scale),period);
	}

	public void scale_to(float new_scale, long period, Runnable action_on_scale_end){
		scale_to( new PointF(new_scale, new_scale),period, action_on_scale_end);
	}


	public void scale_to(PointF new_scale, long period) {
		scale_to(new_scale, period, null);
	}

	public void scale_to(PointF new_scale, long period, Runnable action) {
		this._destanation_scale = new_scale;
		this.scale_period = period*1000000;
		this.scale_start_time = System.nanoTime();
		this.action_on_scale_end = action;
		get_scale(system_time);
	}

	/**
	 * Starts from the current, possibly mid-animation, local position and replaces only x, so y
	 * targets where the object is now. get_position_local returns a new PointF, so the edit does
	 * not touch _pos.
	 */
	public void move_to_x(float new_x, long period) {
		PointF cp = get_position_local(system_time);
		cp.x = new_x;
		move_to(cp, period, null);
	}

	public void move_to_x(float new_x, long period, Runnable action) {
		PointF cp = get_position_local(system_time);
		cp.x = new_x;
		move_to(cp, period, action);
	}

	public void move_to_y(float new_y, long period) {
		PointF cp = get_position_local(system_time);
		cp.y = new_y;
		move_to(cp, period, null);
	}

	public void move_to_y(float new_y, long period, Runnable action) {
		PointF cp = get_position_local(system_time);
		cp.y = new_y;
		move_to(cp, period, action);
	}

	public void move_to(PointF new_point, long period) {
		move_to(new_point, period, null);
	}
	public void move_to(PointF new_point, long period, Runnable action) {
		this._destanation_point = new_point;
		this.move_period = period*1000000;
		this.move_start_time = System.nanoTime();
		this.action_on_move_end = action;
		get_position(system_time);
	}


	private void set_rotation_angle(float new_angle) {
		_angle = new_angle;
	}
	public float get_rotation_angle() {
		return get_rotation_angle(system_time);
	}


	/**
	 * While linked, the parent's angle replaces this object's own, and its rotation animation is
	 * not advanced.
	 */
	public float get_rotation_angle(long p_sys_time) {
		float result = _angle;
		if (link_position_object!=null) {
			return link_position_object.get_rotation_angle(p_sys_time) + link_rotation_offset;
		}
		if (result!=_destanation_rotate){
			result = IPfunc.move_value_in_time(
				result,
				_destanation_rotate,
				rotate_start_time,
				rotate_period,
				p_sys_time
			  );

			// если дошли до конца, то устанавливаем результат равный координате конца
			if (result == _destanation_rotate) {
				// The action is not cleared, but once _angle equals the target, later calls skip
				// this branch, so the action runs once.
				_angle = _destanation_rotate;
				// выполняем действие после завершения анимации
				if (action_on_rotate_end!=null)
					action_on_rotate_end.run();
			}
		}
		return result;
	}

	public PointF get_scale() {
		return get_scale(this.system_time);
	}

	public PointF get_scale(long p_sys_time) {
		float x = _scale.x;
		float y = _scale.y;

		// A pending action also runs when the scale already equals the target, so scale_to(1, 300,
		// action) on an object at scale 1 runs the action inside that call.
		if ( _scale.equals(_destanation_scale.x, _destanation_scale.y) == false ) {
			// если точка не равна конечной,
			// то определяем точку в которую нужно переместится по времени
			PointF tmp = IPfunc.move_point_in_time(
					_scale, _destanation_scale,
					scale_start_time, scale_period, p_sys_time
			);
			// если дошли до конца, то устанавливаем результат равный координате конца
			if (tmp.equals(_destanation_scale.x, _destanation_scale.y)) {
				_scale.set(_destanation_scale);
				// выполняем действие после завершения анимации
				if (action_on_scale_end!=null) {
					action_on_scale_end.run();
					action_on_scale_end = null;
				}
			}
			// получаем координаты в которых сейчас находимся
			x = tmp.x;
			y = tmp.y;
		}

		else if (action_on_scale_end!=null) {
			// выполняем действие после завершения анимации
			action_on_scale_end.run();
			action_on_scale_end = null;
		}
		return new PointF(x,y);
	}

    public float get_alpha() {
		return get_alpha(this.system_time);
	}

	public float get_alpha(long p_sys_time) {
		float result = alpha;
		if (result != _destanation_alpha) {
			result  = IPfunc.move_value_in_time(
					result,
					_destanation_alpha,
					alpha_start_time, alpha_period,
					p_sys_time
			);

			// если дошли до конца, то устанавливаем результат равный координате конца
			if (result == _destanation_alpha) {
				alpha = _destanation_alpha;
				// выполняем действие после завершения анимации
				Runnable action = action_on_alpha_end;
				if (action!=null) {
					// Cleared before running, so the action can start a new fade with its own end
					// action without that one being wiped.
					action_on_alpha_end = null;
					action.run();
				}
			}
		}

		return result;
	}

    public PointF get_position() {
    	return get_position(this.system_time);
    }

	/**
	 * When linked, the result is the parent's position plus the local position, rotated about the
	 * parent by the parent's angle: parent (100, 100) and local (10, 0) give (110, 100) turned
	 * around (100, 100). Any exception falls back to the local position.
	 */
	public PointF get_position(long p_sys_time) {
		PointF pl = get_position_local(p_sys_time);
		float x = pl.x;
		float y = pl.y;

		try {
			if (link_position_object!=null) {
				// получаем позицию родителя
				PointF parent = link_position_object.get_position(p_sys_time);
				link_position_object.get_scale();
				PointF source_point = new PointF(parent.x, parent.y);
				source_point.offset(pl.x , pl.y);

				// поворачиваем точку и возвращем её
				return new Vector2D(source_point)
					.rotate_center_grad(
						link_position_object.get_rotation_angle(),
						new Vector2D(parent.x, parent.y)
					).toPointF();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new PointF(x,y);
		}

		return new PointF(x,y);
	}


	public PointF get_position_local(long p_sys_time) {
		float x = this._pos.x;
		float y = this._pos.y;

		// если точка не равна конечной,
		// то определяем точку в которую нужно переместится по времени
		if (this._pos.equals(this._destanation_point.x, this._destanation_point.y) == false) {
			PointF  tmp = IPfunc.move_point_in_time(
					this._pos ,
					this._destanation_point,
					this.move_start_time,
					this.move_period, p_sys_time
			);

			// если дошли до конца, то устанавливаем результат равный координате конца
			if (tmp.equals(this._destanation_point.x, this._destanation_point.y) ) {
				this._pos.set(_destanation_point);
				// выполняем действие после завершения анимации
				Runnable action = action_on_move_end;
				if (action!=null) {
					action_on_move_end = null;
					action.run();
				}
			}

			// получаем координаты в которых сейчас находимся
			x = tmp.x;
			y = tmp.y;
		}

		return new PointF(x, y);
	}

	public void die(){
		this.set_die_flag(true);
	}


	/**
	 * The delay is added directly to System.nanoTime(), so it is in nanoseconds: die(500000000)
	 * waits half a second, and an int caps the delay near 2.15 seconds.
	 */
	public void die(int delay){
		this.die_time_start = System.nanoTime() + delay;
	}


	public void set_parent(GameObject new_parent) {
		// Null unlinks, after which the local position reads as world coordinates again.
		if (new_parent == null) {
			link_position_object = null;
			return;
		}

		// определяем разницу между текущим объектом и родителем
		// сохраняем в для сохранения разницы
		PointF parent_pos = new_parent.get_position(this.system_time);
		PointF current_pos = get_position(this.system_time);

		link_position_offset.set(
			current_pos.x - parent_pos.x,
			current_pos.y - parent_pos.y
		);

		link_position_offset.set(0,0);
		link_position_pre_angle_offset = new_parent.get_rotation_angle(this.system_time);


		// Preserves the angle at the moment of linking: own angle 30 with parent 10 gives an
		// offset of 20, so the object reads 70 when the parent turns to 50. The position is not
		// converted, so the local position becomes an offset from the parent.
		link_rotation_offset = get_rotation_angle(this.system_time) - new_parent.get_rotation_angle(this.system_time);


		// устанавливаем связь с родителем
		link_position_object = new_parent;
	}


	/* определяет диаметр объекта с учетом масштаба */
    public float get_save_distance() {
		// Uses the committed scale, not the animated one: size (40, 20) at scale (1, 2) gives
		// max(40, 40) * 2 = 80.
		float ScaleX = _size.x * _scale.x;
		float ScaleY = _size.y * _scale.y;
		return  Math.max(ScaleX,ScaleY)*2;
	}


	/* обновление профилей, угла поворота, размера
	 *
	 * @p_sys_time - внедренное системное время, одно для всех расчётов трансформации
	 * */
	public void update(GameLevel gameLevel, long p_sys_time) {
    	// Stored first so the no-argument getters used by Render and by later animation calls
    	// agree with this frame; the transform is then read once and shared by both shape updates.
    	system_time = p_sys_time;

		PointF pos = get_position(p_sys_time);
		PointF scale = get_scale(p_sys_time);
		float angle  = get_rotation_angle(p_sys_time);
		change_rect(pos, angle, scale);
		update_profile_points(pos, angle, scale);
	}

	public GameObject get_parent_link() {
		return  link_position_object;
	}


	/**
	 * Returns the internal PointF; changing it does not move the corners until init_corner_src
	 * runs again.
	 */
	public PointF get_size() {
		return  _size;
	}


}
