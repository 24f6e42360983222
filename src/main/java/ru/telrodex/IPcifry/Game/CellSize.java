/*
 * Holds the tunable proportions of grid cells and turns them into three nested size pairs:
 * calc_size divides a visible width into a per-cell position step, shrinks that to a border
 * rectangle, then shrinks the border to a text box. The six scalar settings live in
 * SharedPreferences under a file named after the class. load reads them back and falls back to the
 * current field values; save writes all six at once. Most setters save immediately, but
 * set_position_scale_value and set_position_left only change memory until some later save. The
 * PointF getters hand out the live objects that calc_size overwrites, so holders see every
 * recalculation.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

public class CellSize {
    /**
     * Height-to-width ratio of a cell; calc_size multiplies the cell width by it to get the
     * height.
     */
    private float _proportional = 1.24f;
    private float _position_scale_value = 1.0f;
    /**
     * Fraction of the position step that the border rectangle takes on each axis.
     */
    private float _border_rect_scale = 0.95f;
    /**
     * Fraction of the border size given to the text on each axis.
     */
    private float _text_inside_scale = 0.6f;
    private float _position_left = -4.5f;
    private float _start_top_position = 7.3f;

    /**
     * These three points are created once and mutated in place by calc_size, never replaced.
     */
    private PointF _position_scale = new PointF(1.0f, 1.0f);
    private PointF _border_scale = new PointF(1.0f, 1.0f);
    private PointF _text_scale = new PointF(1.0f, 1.0f);

    public float get_start_top_position() {
        return _start_top_position;
    }

    public void set_start_top_position(float start_top_position, Context context) {
        this._start_top_position = start_top_position;
        save(context);
    }

    /**
     * Worked example: width 9.0, start scale 1.0 and default values give a position step of 1.0 x
     * 1.24, a border of 0.95 x 1.178 and a text box of 0.57 x 0.7068.
     */
    public void calc_size(float _real_visible_set_width, float _start_cells_scale) {
        // Dividing by 9 makes each step one of nine equal columns across the visible width, before
        // both scale factors apply.
        _position_scale.x = ((_real_visible_set_width / 9.0f) * _start_cells_scale * _position_scale_value);
        _position_scale.y = (_position_scale.x * _proportional);
        // The border must follow the y assignment because it reads both components of the finished
        // position step, and the text box reads the finished border.
        _border_scale.set(_position_scale.x * _border_rect_scale, _position_scale.y * _border_rect_scale);
        _text_scale.set(_border_scale.x * _text_inside_scale, _border_scale.y * _text_inside_scale);
    }


    public PointF get_position_scale() {
        return _position_scale;
    }

    public PointF get_border_scale() {
        return _border_scale;
    }

    public PointF get_text_scale() {
        return _text_scale;
    }

    //методы для пропорций всех клеток
    public float get_proportional() {
        return _proportional;
    }

    public void update_proportional(float value, Context activity_context) {
        this._proportional = value;
        save(activity_context);
    }

    //методы для коэффициента рамки
    public float get_border_rect_scale() {
        return _border_rect_scale;
    }

    public void set_border_rect_scale(float value, Context activity_context) {
        this._border_rect_scale = value;
        save(activity_context);

    }

    //методы для размера текста внутри клетки. коэффициент относительно ширины и высоты рамки
    public float get_text_inside_scale() {
        return _text_inside_scale;
    }

    public void set_text_inside_scale(float value, Context activity_context) {
        this._text_inside_scale = value;
        save(activity_context);
    }

    public void load(Context activity_context) {
        // Both load and save use the class's fully qualified name as the file name, so they share
        // one file; a key that is absent keeps the field's current value, so a first run keeps the
        // defaults above.
        SharedPreferences sPrefs = activity_context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
        this._proportional = sPrefs.getFloat("_proportional", this._proportional);
        this._position_scale_value = sPrefs.getFloat("_position_scale_value", this._position_scale_value);
        this._border_rect_scale = sPrefs.getFloat("_border_rect_scale", this._border_rect_scale);
        this._text_inside_scale = sPrefs.getFloat("_text_inside_scale", this._text_inside_scale);
        this._position_left = sPrefs.getFloat("_position_left", this._position_left);
        this._start_top_position = sPrefs.getFloat("_start_top_position", this._start_top_position);
        Log.d(Game.TAG, "load: POSITION LEFT = " + String.valueOf(this._position_left));
    }

    /**
     * Only memory changes here; the value is persisted when another setter or an explicit save
     * call runs.
     */
    public void set_position_scale_value(float value) {
        this._position_scale_value = value;
    }

    public float get_position_scale_value() {
        return this._position_scale_value;
    }

    public void save(Context activity_context) {
        // Writes all six values, including the two whose setters do not save; apply stores them in
        // the background without waiting.
        SharedPreferences sPrefs = activity_context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sPrefs.edit();
        edit.putFloat("_proportional", this._proportional);
        edit.putFloat("_border_rect_scale", this._border_rect_scale);
        edit.putFloat("_text_inside_scale", this._text_inside_scale);
        edit.putFloat("_position_scale_value", this._position_scale_value);
        edit.putFloat("_position_left", this._position_left);
        edit.putFloat("_start_top_position", this._start_top_position);
        Log.d(Game.TAG, "save: POSITION LEFT = " + String.valueOf(this._position_left));
        edit.apply();
    }

    public float get_position_left() {
        return _position_left;
    }

    /**
     * Not persisted until save runs.
     */
    public void set_position_left(float value) {
        this._position_left = value;
    }
}
