/*
 * Keeps one game's counters (time, button presses, hint toggles, removed numbers and rows) plus a
 * start stamp, and persists them in a private SharedPreferences file named after the class. Each
 * counter method changes memory and saves at once, new_game zeroes everything and saves, and load
 * reads the stored values back. The getters report only memory, so load must run before they are
 * read after a restart.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;
import android.content.SharedPreferences;

import ru.telrodex.IPcifry.IPfunc;

public class Statistika {
    /**
     * Grows by one per inc_time call; the unit is whatever interval the caller ticks at.
     */
    private int _time = 0;
    /**
     * Set from IPfunc.get_datetime by new_game; stays an empty string until a game is started or
     * loaded.
     */
    private String _time_start = "";
    private int _counter_button_add = 0;
    private int _counter_button_hint = 0;
    private int _counter_button_back = 0;
    private int _counter_button_mix = 0;
    private int _counter_hints_up_down = 0;
    private int _counter_numbers_remove = 0;
    private int _counter_rows_remove = 0;

    /**
     * Writes every field under a key equal to its field name; apply updates the in-memory
     * preferences at once and writes to disk in the background. The file name comes from
     * getClass().getName(), so a subclass would use a separate file.
     */
    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor put_value = settings.edit();
        put_value.putInt("_time", _time);
        put_value.putInt("_counter_button_add", _counter_button_add);
        put_value.putInt("_counter_button_hint", _counter_button_hint);
        put_value.putInt("_counter_button_back", _counter_button_back);
        put_value.putInt("_counter_button_mix", _counter_button_mix);
        put_value.putInt("_counter_hints_up_down", _counter_hints_up_down);
        put_value.putInt("_counter_numbers_remove", _counter_numbers_remove);
        put_value.putInt("_counter_rows_remove", _counter_rows_remove);
        put_value.putString("_time_start", _time_start);
        put_value.apply();
    }

    /**
     * Each read falls back to the current field value, so with nothing stored the fields keep zero
     * and the empty string. The keys must match those written by save.
     */
    public void load(Context context) {
        SharedPreferences settings = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        _time = settings.getInt("_time", _time);
        _counter_button_add = settings.getInt("_counter_button_add", _counter_button_add);
        _counter_button_hint = settings.getInt("_counter_button_hint", _counter_button_hint);
        _counter_button_back = settings.getInt("_counter_button_back", _counter_button_back);
        _counter_button_mix = settings.getInt("_counter_button_mix", _counter_button_mix);
        _counter_hints_up_down = settings.getInt("_counter_hints_up_down", _counter_hints_up_down);
        _counter_numbers_remove = settings.getInt("_counter_numbers_remove", _counter_numbers_remove);
        _counter_rows_remove = settings.getInt("_counter_rows_remove", _counter_rows_remove);
        _time_start = settings.getString("_time_start", _time_start);
    }

    /**
     * Overwrites the stored values of the previous game, since it saves right after resetting.
     */
    public void new_game(Context context) {
        _time = 0;
        _time_start = IPfunc.get_datetime();
        _counter_button_add = 0;
        _counter_button_hint = 0;
        _counter_button_back = 0;
        _counter_button_mix = 0;
        _counter_hints_up_down = 0;
        _counter_numbers_remove = 0;
        _counter_rows_remove = 0;
        save(context);
    }

    /**
     * Like every mutator here, it saves the whole set of nine values, not just the changed one.
     */
    public void inc_time(Context context) {
        _time++;
        save(context);
    }

    public void button_add_inc(Context context) {
        _counter_button_add++;
        save(context);
    }

    public void button_mix_inc(Context context) {
        _counter_button_mix++;
        save(context);
    }

    public void button_hint_inc(Context context) {
        _counter_button_hint++;
        save(context);
    }

    public void button_back_inc(Context context) {
        _counter_button_back++;
        save(context);
    }

    /**
     * Adds 2 per call because one call stands for one removed pair: three calls give 6.
     */
    public void numbers_remove(Context context) {
        _counter_numbers_remove += 2;
        save(context);
    }

    /**
     * Adds num in one step, so several rows are counted by a single call; num 0 only triggers a
     * save.
     */
    public void rows_remove(int num, Context context) {
        _counter_rows_remove += num;
        save(context);
    }

    public void hints_up_down(Context context) {
        _counter_hints_up_down++;
        save(context);
    }


    /**
     * The getters return memory only, which matches storage once load or any mutator has run in
     * this process.
     */
    public int get_time() {
        return _time;
    }

    public String get_time_start() {
        return _time_start;
    }

    public int get_counter_button_add() {
        return _counter_button_add;
    }

    public int get_counter_button_hint() {
        return _counter_button_hint;
    }

    public int get_counter_button_back() {
        return _counter_button_back;
    }

    public int get_counter_button_mix() {
        return _counter_button_mix;
    }

    public int get_counter_hints_up_down() {
        return _counter_hints_up_down;
    }

    public int get_counter_numbers_remove() {
        return _counter_numbers_remove;
    }

    public int get_counter_rows_remove() {
        return _counter_rows_remove;
    }
}
