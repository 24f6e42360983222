/*
 * Keeps the board of a digit-pairing game as a flat list of bytes read in rows of nine, where 0
 * marks a crossed-out cell, together with the undo/redo step counters, the game type and the game
 * status. Removing a pair, adding, undoing, redoing, shifting and mixing each set a STATE_* value
 * first and then do their work on a new thread. That thread edits _numbers, writes games_data.bin
 * and the shared preferences, and ends with summ_information, whose own thread refills
 * Summary_info and sets STATE_PREPARE_TO_NORMAL. Removing, adding and mixing also record a
 * Thistory_item. Animation progress for row removal, shifting and mixing sits in fields with
 * getters, so another thread can read it while the worker sleeps. The mix animation also blocks
 * until set_mix_screen_indexes reports the visible cell range.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.telrodex.IPcifry.Database.Database;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.Setup;
import ru.telrodex.IPcifry.Thistory_item;
import ru.telrodex.IPcifry.Tsound_lib;

// ========================================================
// ===
// ===  Игровые данные
// ===
// ========================================================
public class Game_data {
    public  static final String TAG = "iplus32";
    /**
     * Holds one byte per cell in board order, under context.getFilesDir(). Only the first
     * "_numbers_size" bytes (from the preferences) count when reading, so the file may be longer
     * than the board.
     */
    private final String FILENAME = "games_data.bin";

    /**
     * Cell i lies in row i / 9, column i % 9. Live digits are 1 to 9 and 0 is crossed out. The
     * worker threads and Summary_info all read and change this same list object.
     */
    public ArrayList<Byte> _numbers = new ArrayList<Byte>();
    private int _step = 0; // текущий шаг
    /**
     * add_step sets this to the new step, so any new move after an undo drops the steps that could
     * have been redone. redo runs only while _step < _max_step.
     */
    private int _max_step = 0; // максимальный шаг (для возврата вперед)
    /**
     * When set, holds the first cell index of the collapsing row (row * 9), as returned by
     * remove_row.
     */
    private int row_to_remove_start_index = -1; // индекс строки, которая на данный момент идет на удаление

    private long row_to_remove_start_time = 0; // время старта удаления строки
    /**
     * Used by get_row_to_remove_height and by remove_numbers, which sleeps this long for each
     * collapsed row.
     */
    private final long row_to_remove_time_period = 100; // время в миллисекумдах, которое тратиться на удаление одной строки


    /**
     * Only GAME_STATUS_CONTINUE makes load read the board file. new_game_save_data switches the
     * status to it.
     */
    private int _game_status = GAME_STATUS_START_PLAY; // 0 - новая игра, 1 - продолжение новой игры, -1 - режим старт (ожидание старты из ниже перечисленных вариантов)
    private int _game_type = 0; // режим игры - 0-обычная, 1-простая обычная, 2-рандом до 36, 3-рандом до 90, 4-рандом убираем 1 ход

    /**
     * Each GAME_TYPE_* value is set by the matching new_game_* method and saved under
     * "_game_type".
     */
    public static final int GAME_TYPE_CLASSIC = 0;
    public static final int GAME_TYPE_SIMPLE_CLASSIC = 1;
    public static final int GAME_TYPE_RANDOM_MIN = 2;
    public static final int GAME_TYPE_RANDOM_MAX = 3;
    public static final int GAME_TYPE_RANDOM_ONE_MOVE = 4;

    /**
     * Stored in _game_status and saved under "_game_status".
     */
    public  final static int GAME_STATUS_START_PLAY = -1;
    public static final int GAME_STATUS_NEW_GAME = 0;
    public static final int GAME_STATUS_CONTINUE = 1;


    /**
     * Created in the constructor after load, and loaded from the same Context.
     */
    private Statistika _statistika = null;

    // =====================================================
    // сдвиг клеток
    // =====================================================
    private float shift_proc = 0;
    /**
     * During shift, shift_proc climbs from 0 to 100 in one-millisecond sleeps for each crossed-out
     * cell found at this index, and then the cell is removed.
     */
    private long _shift_number_index = 0; // индекс клетки, которая удаляется

    // =====================================================
    // перемешивание клеток
    // =====================================================
    private ArrayList<Point> mix_numbers = new ArrayList<Point>();
    /**
     * A copy of the board as it was before the mix, set by show_mix_numbers. mix_numbers holds
     * Points (x, y) naming the two cells that trade places in the animation, and a Point with x ==
     * y stays put.
     */
    private ArrayList<Byte> mix_numbers_data = new ArrayList<Byte>();
    /**
     * Goes from 0 to 1 while the mix animation runs.
     */
    private float mix_proc = 0;

    /**
     * Both coordinates stay -1 until set_mix_screen_indexes reports the first and last visible
     * cell. show_mix_numbers waits on this.
     */
    private Point mix_screen_indexes = new Point(-1, -1);

    // =====================================================
    // статусы, которые могут произойти в процессе выполнения
    // =====================================================
    public final static int STATE_NORMAL = 0; // обычное состояние
    /**
     * Values that set_state stores in _state. The public action methods set one before starting
     * their thread, and summ_information's thread finally sets STATE_PREPARE_TO_NORMAL.
     */
    public final static int STATE_CALCULATE_DATA = 1; // обновление данных
    public final static int STATE_ADD_DATA = 2;
    public final static int STATE_REMOVE_NUMBERS = 3;
    public final static int STATE_MIX_NUMBERS_PREPARE = 4;
    public final static int STATE_PREPARE_TO_NORMAL = 5;
    public final static int STATE_SAVE_DATA = 6;
    public final static int STATE_UNDO_MOVE = 7;
    public final static int STATE_REDO_MOVE = 8;
    public final static int STATE_REMOVE_ROWS = 9;
    public final static int STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW = 10;
    public final static int STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW_AFTER = 11;
    public final static int STATE_SHIFT_NUMBERS_PREPARE = 12;
    public final static int STATE_SHIFT_NUMBERS = 13;
    public final static int STATE_MIX_NUMBERS = 8;




    /**
     * Starts in STATE_CALCULATE_DATA. The constructor's summ_information thread moves it to
     * STATE_PREPARE_TO_NORMAL once the summary is ready.
     */
    private int _state = STATE_CALCULATE_DATA;

    public int get_game_type() {
        return _game_type;
    }

    public int get_max_step() {
        return _max_step;
    }

    public Statistika get_statistika() {
        return _statistika;
    }

    /**
     * Returns the fraction of row_to_remove_time_period elapsed since row_to_remove_start_time,
     * capped at 1. In STATE_REMOVE_NUMBERS the value is turned around, so it shrinks: at 25 ms it
     * gives 1 - 0.25 = 0.75, and from 100 ms on it gives 0. In other states it grows from 0 to 1.
     */
    public float get_row_to_remove_height() {
        float res = (System.currentTimeMillis() - row_to_remove_start_time) / (float) row_to_remove_time_period;
        if (res > 1.0f) res = 1.0f;
        if (get_state() == STATE_REMOVE_NUMBERS) res = 1.0f - res;

        return res;
    }

    /**
     * A mix is offered only when Summary_info finds no removable pair and at least two live digits
     * remain.
     */
    public boolean is_can_mix() {
        if (get_summary_info().get_pairs_count() > 0) return false;
        return get_summary_info().get_live_numbers() >= 2;
    }

    public int get_row_to_remove_start_index() {
        return row_to_remove_start_index;
    }

    public int get_step() {
        return _step;
    }

    /**
     * Moves to the next step and makes it the highest step redo can reach.
     */
    public void add_step() {
        _max_step = ++_step;
    }

    /**
     * Has no lower bound. undo only calls it after checking that the step is above 0.
     */
    public void minus_step() {
        _step--;
    }

    public void set_state(int state) {
        _state = state;
    }

    public int get_state() {
        return _state;
    }

    public void set_status(int status) {
        _game_status = status;
    }

    public int get_status() {
        return _game_status;
    }

    /**
     * One instance, refilled in place by get_info each time the summary is recomputed.
     */
    private Summary_info _summary_info = new Summary_info();

    // *****************************************************
    // конструктор
    // *****************************************************
    public Game_data(Context context) {
        // load must run first, because it fills _numbers from the file that summ_information then
        // reads on its own thread.
        load(context);
        _statistika = new Statistika();
        _statistika.load(context);
        summ_information();
    }

    // *****************************************************
    // нажатие на 2 клетки
    // *****************************************************
    public void click_on_cells(int cell_num_1, int cell_num_2, final Context context) {
        // A click is ignored if either index is off the board or points at a crossed-out cell. The
        // two digits are not compared with each other here.
        if (cell_num_1 < 0) return;
        if (cell_num_2 < 0) return;
        if (cell_num_1 >= get_numbers().size()) return;
        if (cell_num_2 >= get_numbers().size()) return;
        if (get_numbers().get(cell_num_1) == 0) return;
        if (get_numbers().get(cell_num_2) == 0) return;

        remove_numbers(cell_num_1, cell_num_2, context);
    }

    // *****************************************************
    // ожтдание
    // *****************************************************
    public void sleep_and_size(long millisec) {
        // Blocks the calling thread, so only the worker threads call it, to hold a row-collapse
        // animation on screen.
        Log.d(TAG, "SLEEP_AND_SIZE: " + String.valueOf(millisec));

        try { Thread.sleep(millisec); } catch (InterruptedException e) { e.printStackTrace(); }
        Log.d(TAG, "SLEEP_AND_SIZE END!!! ");

    }

    // *****************************************************
    // удаляем 2 числа
    // *****************************************************
    private void remove_numbers(final int cell_num_1, final int cell_num_2, final Context context) {
        // The state is set before the thread starts, so it is visible as soon as this method
        // returns.
        set_state(STATE_REMOVE_NUMBERS);
        final int low = Math.min(cell_num_1, cell_num_2);
        final int high = Math.max(cell_num_1, cell_num_2);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Game_data.this.get_statistika().numbers_remove(context);

                // --- История
                Thistory_item history_item = new Thistory_item();
                // The first half of the history is taken before the two cells are cleared, so it
                // still holds their digits.
                history_item.set_act1_part1(Game_data.this, low, high);

                _numbers.set(low,(byte) 0);
                _numbers.set(high,(byte) 0);
                // Only the two changed bytes are rewritten in the file, at offsets equal to the
                // cell indices.
                remove_numbers_from_file(low, high, context);

                Point removed_rows = new Point(-1, -1);
                // The row of the higher cell is checked first. Removing it shifts only the later
                // cells, so the lower cell's row index stays correct for the second check.
                // Example: cells 5 and 20 are rows 0 and 2, so row 2 goes first and row 0 is still
                // at cells 0 to 8.
                removed_rows.x = remove_row(Math.max(cell_num_1, cell_num_2), context);
                // The row is already gone from _numbers by now. The start time and index set here
                // only drive the closing animation, which the thread waits out for 100 ms when a
                // row was removed.
                row_to_remove_start_time = System.currentTimeMillis();
                row_to_remove_start_index = removed_rows.x;
                if (removed_rows.x > -1) sleep_and_size(get_row_to_remove_period());

                removed_rows.y = remove_row(Math.min(cell_num_1, cell_num_2), context);
                row_to_remove_start_time = System.currentTimeMillis();
                row_to_remove_start_index = removed_rows.y;
                if (removed_rows.y > -1) sleep_and_size(get_row_to_remove_period());

                // Clears the animation marker, and then counts one or two removed rows in the
                // statistics.
                row_to_remove_start_index = -1;
                if (removed_rows.x > -1 && removed_rows.y > -1) Game_data.this.get_statistika().rows_remove(2, context);
                else if (removed_rows.x > -1 || removed_rows.y > -1) Game_data.this.get_statistika().rows_remove(1, context);

                // The second half of the history records the start indices of the removed rows, or
                // -1, so an undo can put them back.
                history_item.set_act1_part2(Game_data.this, removed_rows.x, removed_rows.y);
                history_item.save(context);

                save_pref(context);
                summ_information();
            }
        });
        t.start();

    }

    private void remove_one_row_from_file(int row_index, Context context) {
        // Called after the row has been removed from _numbers, so the cells that followed it now
        // start at row_index * 9. They are written over the file from that offset. Example: a
        // 27-cell board losing row 1 leaves 18 cells, so cells 9 to 17 go to offsets 9 to 17. The
        // file keeps its old length, and the stale tail is ignored because remove_one_row saves
        // the new _numbers_size right after.
        int shifted_data_size = _numbers.size() - row_index * 9;
        byte[] data = new byte[shifted_data_size];
        int data_index = 0;
        for (int index = row_index * 9; index < _numbers.size(); index++, data_index++) {
            data[data_index] = _numbers.get(index);
        }
        try {
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(),
                    FILENAME), "rw");
            f.seek(row_index * 9);
            f.write(data);
            f.close();
        } catch (Exception e) {
            Log.d(TAG, "ERROR add_number_to_file: = :");
            e.printStackTrace();
        }
    }
    /**
     * Removing at the same index nine times works because each removal slides the next cell into
     * that index. The whole row must exist, which remove_row and remove_rows check before calling.
     */
    private void remove_one_row(int row_index, Context context) {
        for (int index = 0; index < 9; index++) {
            _numbers.remove(row_index * 9);
        }
        remove_one_row_from_file(row_index, context);
        save_pref(context);
    }

    /**
     * Point x gets the start index of num2's row if that row was cleared and removed, and y gets
     * the start index of num1's row. Each is -1 otherwise. num2's row is checked and removed
     * before num1's.
     */
    private Point remove_rows(int num1, int num2, Context context) {
        Point result = new Point(-1, -1);
        int row_1 = num1 / 9;
        int row_2 = num2 / 9;

        boolean row_2_clear = true;

        for (int index = row_2 * 9; index < row_2 * 9 + 9; index++) {
            if (index >= _numbers.size() || _numbers.get(index) > 0) {
                row_2_clear = false;
                break;
            }
        }
        if (row_2_clear) {
            result.x = row_2 * 9;
            remove_one_row(row_2, context);

        }

        boolean row_1_clear = true;
        for (int index = row_1 * 9; index < row_1 * 9 + 9; index++) {
            if (index >= _numbers.size() || _numbers.get(index) > 0) {
                row_1_clear = false;
                break;
            }
        }
        if (row_1_clear) {
            result.y = row_1 * 9;
            remove_one_row(row_1, context);
        }

        return result;

    }
    /**
     * Returns row * 9 and removes the row when all nine of its cells exist and are 0, and returns
     * -1 otherwise. A short last row never counts as clear, because an index past the end ends the
     * check. Example: num1 = 20 checks cells 18 to 26.
     */
    private int remove_row(int num1, Context context) {
        int row_1_clear = -1;
        int row_1 = num1 / 9;

        boolean row_1_clear_temp = true;

        for (int index = row_1 * 9; index < row_1 * 9 + 9; index++) {
            if (index >= _numbers.size() || _numbers.get(index) > 0) {
                row_1_clear_temp = false;
                break;
            }
        }
        if (row_1_clear_temp) {
            row_1_clear = row_1 * 9;

            remove_one_row(row_1, context);
        }

        return row_1_clear;
    }

    // *****************************************************
    // load;
    // *****************************************************
    public void load(Context context) {
        // The preferences file is named after this class. Each key missing from it falls back to
        // the field's current value, and the board size falls back to 0.
        SharedPreferences sp = context.getSharedPreferences(Game_data.class.getName(), Context.MODE_PRIVATE);
        _game_status = sp.getInt("_game_status", _game_status);
        int old_size = sp.getInt("_numbers_size", 0);

        _step = sp.getInt("_step", _step);
        _max_step = sp.getInt("_max_step", _max_step);
        _game_type = sp.getInt("_game_type", _game_type);

        // For any other status _numbers is left as it is, which is empty when called from the
        // constructor.
        if (get_status() == GAME_STATUS_CONTINUE) {
            Log.d(TAG, "load: load_data");
            read_data_from_file(context, old_size);
        }
    }

    // ******************************************************************
    // новая игра
    // ******************************************************************
    public void new_game_classic(Context context) {
        // Builds the 27-cell classic start. The j == 0 pass adds 1 to 9, and the j == 1 pass adds
        // a 1 before each digit, giving the rows 123456789, 111213141 and 516171819.
        _game_type = GAME_TYPE_CLASSIC;

        _numbers.clear();
        for (byte j = 0; j < 2; j++) {
            for (byte i = 1; i < 10; i++) {
                if (j > 0) {
                    _numbers.add(j);
                }
                _numbers.add(i);
            }
        }

        new_game_save_data(context);
    }

    public void new_game_classic_simple(Context context) {
        _game_type = GAME_TYPE_SIMPLE_CLASSIC;

        // Math.random() * 1000 % 5 + 1 truncates to a digit from 1 to 5, and its partner is 10
        // minus that digit, from 9 down to 5. Both digits become 0 in the classic layout. Example:
        // 3 hides every 3 and 7, and 5 hides only the fives.
        final byte first_hide_num = (byte) ((Math.random() * 1000) % 5 + 1);
        final byte second_hide_num = (byte) (10 - first_hide_num);

        _numbers.clear();
        for (byte j = 0; j < 2; j++) {
            for (byte i = 1; i < 10; i++) {
                if (j > 0)
                    _numbers.add(j != first_hide_num && j != second_hide_num ? j : (byte) 0);
                _numbers.add(i != first_hide_num && i != second_hide_num ? i : (byte) 0);
            }
        }
        new_game_save_data(context);
    }

    /**
     * Fills 90 cells with pairs. Scanning left to right, each still-empty cell gets a digit from 1
     * to 9, and a random later empty cell gets the same digit or its complement to ten (3 pairs
     * with 3 or 7). Each pass fills two cells of an even total, so a later empty cell always
     * remains and the do-while search ends.
     */
    public void new_game_random_max(Context context) {
        _game_type = GAME_TYPE_RANDOM_MAX;

        _numbers.clear();
        for (int index = 0; index < 90; index++) {
            _numbers.add((byte) 0);
        }

        for (int index = 0; index < _numbers.size(); index++) {
            if (_numbers.get(index) <= 0) {
                // ((r * 9) + 1) % 9 + 1 with r in [0, 1) truncates to 2 through 9 for most r, and
                // to 1 when r * 9 + 1 reaches 9.
                byte value = (byte) (((Math.random() * 9) + 1) % 9 + 1);
                _numbers.set(index, value);
                int next_index = 0;
                do {
                    next_index = IPfunc.getRandomInt(index + 1, _numbers.size() - 1);
                }  while (_numbers.get(next_index) != 0);
                int next_num = (int) (Math.random() * 2);

                switch (next_num) {
                    case 0:
                        _numbers.set(next_index,  value);
                        break;
                    case 1:
                        _numbers.set(next_index, (byte) (10 - value));
                        break;
                }
            }
        }

        new_game_save_data(context);
    }

    /**
     * Same pairing scheme as new_game_random_max, on 36 cells.
     */
    public void new_game_random_min(Context context) {
        _game_type = GAME_TYPE_RANDOM_MIN;

        _numbers.clear();
        for (int index = 0; index < 36; index++) {
            _numbers.add((byte) 0);
        }

        for (int index = 0; index < _numbers.size(); index++) {
            if (_numbers.get(index) <= 0) {
                byte value = (byte) (((Math.random() * 9) + 1) % 9 + 1);
                _numbers.set(index, value);
                int next_index = 0;
                do {
                    next_index = IPfunc.getRandomInt(index + 1, _numbers.size() - 1);
                }  while (_numbers.get(next_index) != 0);
                int next_num = (int) (Math.random() * 2);

                switch (next_num) {
                    case 0:
                        _numbers.set(next_index,  value);
                        break;
                    case 1:
                        _numbers.set(next_index, (byte) (10 - value));
                        break;
                }
            }
        }
        new_game_save_data(context);
    }

    /**
     * Fills 900 cells with pairs nested inside one another. Each new digit's partner is placed
     * within the run of empty cells right after it, so the cells enclosed by a pair are later
     * filled only by pairs that lie inside it.
     */
    public void new_game_random_one_move(Context context) {
        _game_type = GAME_TYPE_RANDOM_ONE_MOVE;

        _numbers.clear();
        for (int index = 0; index < 900; index++) {
            _numbers.add((byte) 0);
        }

        for (int index = 0; index < _numbers.size(); index++) {
            if (_numbers.get(index) <= 0) {
                int value = ((int) (((Math.random() * 9) + 1) % 9)) + 1;
                _numbers.set(index, (byte) value);

                // последняя пустая клетка подряд после текущей
                int first_index = index + 1;
                int last_index_before = first_index;
                // Finds the end of the run of empty cells that starts just after index, which
                // bounds the partner's position.
                for (int next = first_index; next < _numbers.size() && _numbers.get(next) == 0; next++) {
                    last_index_before = next;
                }

                int next_index;
                while (true) {
                    // A candidate is kept only if an even number of empty cells lies between index
                    // and it, and an even number of empty cells runs after it. Example: with index
                    // 0 and cells 1 to 899 empty, position 1 gives 0 before and 898 after, so it
                    // is accepted. Position 2 has 1 before and is rejected. So the partner always
                    // sits an odd distance away.
                    next_index = IPfunc.getRandomInt(first_index, last_index_before);
                    if (_numbers.get(next_index) != 0) continue;

                    // пропускаем в одну и другую сторону 1,3,5,7,9 клеток
                    int zeros_before = 0; // до дырки нечетное количество
                    for (int k = next_index - 1; k > index && _numbers.get(k) == 0; k--) {
                        zeros_before++;
                    }
                    if (zeros_before % 2 == 1) continue;

                    int zeros_after = 0; // после дырки нечетное количество
                    for (int k = next_index + 1; k < _numbers.size() && _numbers.get(k) == 0; k++) {
                        zeros_after++;
                    }
                    if (zeros_after % 2 != 1) break;
                }
                // Selects whether the partner repeats the digit or takes its complement to ten, as
                // in the other random modes.
                int next_num = IPfunc.getRandomInt(0, 1);

                switch (next_num) {
                    case 0:
                        _numbers.set(next_index,  (byte) value);
                        break;
                    case 1:
                        _numbers.set(next_index, (byte) (10 - value));
                        break;
                }
            }
        }
        new_game_save_data(context);
    }

    public Summary_info get_summary_info() {
        return _summary_info;
    }
    /**
     * Returns at once. The summary is computed on a new thread, which then moves the state to
     * STATE_PREPARE_TO_NORMAL, so a caller cannot rely on the summary being fresh when this
     * returns.
     */
    public void summ_information() {

        final Thread refresh_stat_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                _summary_info.get_info(get_numbers());
                set_state(STATE_PREPARE_TO_NORMAL);
            }
        });
        refresh_stat_thread.start();

    }
    /**
     * Refreshes the summary on the calling thread and leaves _state unchanged.
     */
    public void summ_information_static() {
        _summary_info.get_info(get_numbers());
    }

    // ******************************************************************
    // добавление
    // ******************************************************************

    public void add_numbers_to_file(final int start_data, byte[] data, Context context) {
        // The byte offset equals the cell index, since the file holds one byte per cell. Opening
        // in "rw" mode creates the file if it is missing. Failures are only logged.
        try {
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(),
                    FILENAME), "rw");
            f.seek(start_data);
            f.write(data);
            f.close();
        } catch (Exception e) {
            Log.d(TAG, "ERROR add_number_to_file: = :");
            e.printStackTrace();
        }
    }

    /**
     * Writes 0 at the two cell offsets. The rest of the file is left alone.
     */
    public void remove_numbers_from_file(int index1, int index2, Context context) {

        try {
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(),
                    FILENAME), "rw");
            f.seek(index1);
            f.writeByte(0);
            f.seek(index2);
            f.writeByte(0);
            f.close();
        } catch (Exception e) {
            Log.d(TAG, "ERROR add_number_to_file: = :");
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every cell from start_data to the end of the board, one byte per write.
     */
    public void update_numbers_to_file(final int start_data, Context context) {
        try {
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(),
                    FILENAME), "rw");
            f.seek(start_data);
            for (int index = start_data; index < _numbers.size(); index++) {
                f.writeByte(_numbers.get(index));
            }
            f.close();
        } catch (Exception e) {
            Log.d(TAG, "ERROR add_number_to_file: = :");
            e.printStackTrace();
        }
    }

    public void add(final Context context) {
        // Adding goes ahead when either Summary_info or the Setup option allows it, and stops only
        // when both refuse.
        if (!get_summary_info().is_add_button_enable()) {
            if (!Setup.get(context).is_add_button_enabled()) return;
        }

        Tsound_lib.get(context).play_add_sound();
        set_state(STATE_ADD_DATA);

        final Thread thread_1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // History is saved before the board grows, so undo can return to the old size.
                _statistika.button_add_inc(context);

                // The size is captured first so the loop scans only the original cells and not the
                // copies it appends. Example: [1, 0, 3] becomes [1, 0, 3, 1, 3].
                int num_size = _numbers.size();
                Thistory_item history_item = new Thistory_item();
                history_item.set_act0(Game_data.this);
                history_item.save(context);

                ArrayList<Byte> list = new ArrayList<Byte>();
                byte[] data;

                for (int index = 0; index < num_size; index++) {
                    if (_numbers.get(index) > 0) {
                        list.add(_numbers.get(index));
                        _numbers.add(_numbers.get(index));
                    }
                }
                data = new byte[list.size()];
                for (int index = 0; index < list.size(); index++) {
                    data[index] = list.get(index);
                }

                // Only the appended bytes are written, starting at the old board size.
                add_numbers_to_file(num_size, data, context);
                save_pref(context);
                summ_information();
            }
        });
        thread_1.start();
    }

    // ******************************************************************
    // import
    // ******************************************************************

    public void import_from_old_game(Context context) {

        // Each character of the stored string becomes one cell. Byte.valueOf throws
        // NumberFormatException for any character that is not a digit.
        _numbers.clear();
        String old_data = Database.get(context).old_numbers;
        int step = Database.get(context)._step_value;

        for (int index = 0; index < old_data.length(); ) {
            // substring(index, ++index) takes one character and moves index past it.
            _numbers.add(Byte.valueOf(old_data.substring(index, ++index)));
        }

        // new_game_save_data resets both step counters to 0, so the imported step is applied after
        // it and saved a second time. The game type is left as it was.
        new_game_save_data(context);
        _step = step;
        _max_step = step;
        save_pref(context);

    }


    /**
     * The whole board file is rewritten before the status becomes CONTINUE and is saved, so a
     * later load finds a file that matches "_numbers_size".
     */
    private void new_game_save_data(Context context) {

        _step = 0;
        _max_step = 0;
        _state = Game_data.STATE_SAVE_DATA;
        save_arraylist_in_file(context);

        set_status(GAME_STATUS_CONTINUE);
        save_pref(context);
        // The synchronous pass makes the summary ready before this method returns. The
        // asynchronous pass that follows also moves the state to STATE_PREPARE_TO_NORMAL.
        summ_information_static();
        summ_information();
        _statistika.new_game(context);
    }

    /**
     * "_numbers_size" decides how many bytes read_data_from_file accepts, so this must run after
     * every change to the board's length. apply() writes in the background.
     */
    public void save_pref(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Game_data.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        ed.putInt("_game_status", _game_status);
        ed.putInt("_numbers_size", _numbers.size());

        ed.putInt("_step", _step);
        ed.putInt("_max_step", _max_step);
        ed.putInt("_game_type", _game_type);
        ed.apply();
    }

    /**
     * Reads the file in chunks of up to 255 bytes and stops at old_size cells or end of file,
     * whichever comes first. Example: with old_size 600 it takes 255, then 255, then 90 bytes of
     * the third chunk. If the file is missing, the board stays empty because it was cleared first.
     */
    private void read_data_from_file(Context context, int old_size) {
        try {
            _numbers.clear();
            RandomAccessFile f = new RandomAccessFile(new File(context.getFilesDir(),
                    FILENAME), "r");
            byte[] data = new byte[255];

            for (int index = 0; index < old_size; index++) {
                int n = f.read(data);

                if (n == -1) {
                    break;
                } else {
                    for (int j = 0; j < n; j++) {
                        _numbers.add(Byte.valueOf(data[j]));
                        if (_numbers.size() >= old_size) break;
                    }
                    if (_numbers.size() >= old_size) break;
                }
            }
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "read_data_from_file: end! read numbers = " + String.valueOf(_numbers.size()));

        }
    }

    /**
     * FileOutputStream truncates the file, so this full rewrite also drops any stale bytes left
     * past the board's end by row removal.
     */
    public void save_arraylist_in_file(Context context) {
        try {
            FileOutputStream data_file = new FileOutputStream(new File(context.getFilesDir(), FILENAME));
            byte[] data =  new byte[1];
            for (int index = 0; index < _numbers.size(); index++) {
                data[0] = _numbers.get(index);
                data_file.write(data);
            }
            data_file.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ===================================================================
    // SHOW
    // ===================================================================
    public void show_numbers() {
        for (int index = 0; index < _numbers.size(); index++) {
            Log.d(TAG, "show_numbers: " + String.valueOf(index) + ")=" + String.valueOf(_numbers.get(index)));
        }
    }


    /**
     * Returns the live field, so changes made by callers act on the board itself.
     */
    public ArrayList<Byte> get_numbers() {
        return _numbers;
    }

    // ===================================================================
    // возврат/отмена хода
    // ===================================================================
    public void undo(final Context context) {
        // Nothing happens at step 0. Hints are cleared and the state set before the thread starts.
        if (get_step() == 0) return;
        get_statistika().button_back_inc(context);
        _summary_info.clear_hints();

        set_state(STATE_UNDO_MOVE);
        Tsound_lib.get(context).play_undo_sound();

        Thread thread_1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Undoes the history item stored for the current step: ACTION_ADD came from add,
                // ACTION_CLICK from a removal, ACTION_MIX from a mix. Any other action leaves the
                // step unchanged.
                Thistory_item history_item = new Thistory_item(context, get_step());
                switch (history_item.get_action()) {
                    case Thistory_item.ACTION_ADD:
                        history_item.undo_act_0(get_numbers());
                        minus_step();
                        save_pref(context);
                        break;
                    case Thistory_item.ACTION_CLICK:
                        history_item.undo_act_1(Game_data.this, context);
                        minus_step();
                        save_pref(context);
                        break;
                    case Thistory_item.ACTION_MIX:
                        history_item.undo_act_2(Game_data.this, context);
                        minus_step();
                        save_pref(context);
                        break;
                }
                // Saves the preferences again even when the action matched no case, so the step
                // and size are stored either way.
                save_pref(context);
                summ_information();
            }
        });
        thread_1.start();

    }

    public void redo(final Context context) {
        // Returns when nothing is left to redo. The history item replayed is the one for the next
        // step.
        if (get_step() >= get_max_step()) return;

        _summary_info.clear_hints();
        set_state(STATE_REDO_MOVE);

        Thread thread_1 = new Thread(new Runnable() {
            @Override
            public void run() {
                Thistory_item history_item = new Thistory_item(context, get_step() + 1);
                switch (history_item.get_action()) {
                    case Thistory_item.ACTION_ADD:
                        history_item.redo_act_0(get_numbers());
                        _step++;
                        save_pref(context);
                        break;
                    case Thistory_item.ACTION_CLICK:
                        // The click and mix branches rewrite the whole file from _numbers. The add
                        // branch saves only the preferences.
                        history_item.redo_act_1(get_numbers());
                        _step++;
                        save_pref(context);
                        save_arraylist_in_file(context);
                        break;
                    case Thistory_item.ACTION_MIX:
                        history_item.redo_act_2(Game_data.this, context);
                        _step++;
                        save_pref(context);
                        save_arraylist_in_file(context);
                        break;
                }
                save_pref(context);
                summ_information();
            }
        });
        thread_1.start();

    }

    public float get_shift_proc() {
        return shift_proc;
    }

    public long get_shift_number_index() {
        return _shift_number_index;
    }

    /**
     * Removes every crossed-out cell so that the live digits close up. Example: [5, 0, 0, 7] loses
     * index 1 twice and becomes [5, 7]. No history item is recorded.
     */
    public void shift(final Context context) {
        _summary_info.clear_hints();

        set_state(STATE_SHIFT_NUMBERS_PREPARE);

        final Thread thread_1 = new Thread(new Runnable() {
            @Override
            public void run() {
                shift_proc = 0;
                for (int index = 0; index < _numbers.size(); ) {
                    shift_proc = 0;
                    // After a removal the index is not advanced, because the next cell has slid
                    // into it and must be checked too. Each removal first plays about 100 sleeps
                    // of 1 ms while shift_proc climbs.
                    if (_numbers.get(index) == 0) {
                        _shift_number_index = index;
                        while (shift_proc < 100.0f) {
                            shift_proc++;
                            try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace(); }
                        }
                        _numbers.remove(index);
                        continue;
                    }
                    index++;
                }

                // The board got shorter, so the whole file is rewritten and the new size saved.
                save_arraylist_in_file(context);
                save_pref(context);
                summ_information();
            }
        });
        thread_1.start();

    }

    public void mix(final Context context) {
        _summary_info.clear_hints();
        set_state(STATE_MIX_NUMBERS_PREPARE);

        final Thread thread_1 = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Point> nums = new ArrayList<Point>();
                final ArrayList<Byte> _numbers_new = new ArrayList<Byte>();

                // Live cells are paired at random and each pair swaps values; a cell paired with
                // itself keeps its value. The attempt repeats for as long as get_pairs finds no
                // removable pair on the new board, unless no two live digits can ever pair.
                boolean can_pair = false;
                // Checks every pair of live cells once before the loop. If no pair is good, the
                // loop runs a single time rather than searching forever.
                for (int i = 0; i < _numbers.size(); i++)
                    for (int j = i + 1; j < _numbers.size(); j++)
                        if (_numbers.get(i) != 0 && _numbers.get(j) != 0 && Summary_info.good_pair(_numbers.get(i), _numbers.get(j))) can_pair = true;
                do {
                    _numbers_new.clear();
                    for (int index = 0; index < _numbers.size(); index++) {
                        _numbers_new.add((byte) 0);
                    }

                    nums.clear();
                    // Each live cell enters as Point(index, -1), where y will hold the cell it
                    // swaps with.
                    for (int index = 0; index < _numbers.size(); index++) {
                        if (_numbers.get(index) != 0) {
                            nums.add(new Point(index, -1));
                        }
                    }

                    // A new generator, seeded from the clock, is made for every attempt.
                    Random rn = new Random(System.currentTimeMillis());

                    // Each unpaired entry picks a random unpaired entry at or after itself,
                    // records its cell index as y, and removes it from the list so it cannot be
                    // picked again. Picking itself leaves the cell in place.
                    for (int index = 0; index < nums.size() - 1; index++) {
                        Point point = nums.get(index);
                        if (point.y <= -1) {
                            int ind;
                            do {
                                ind = rn.nextInt(nums.size() - index) + index;
                            } while (nums.get(ind).y != -1);
                            point.y = nums.get(ind).x;
                            nums.set(index, point);
                            if (ind != index) {
                                nums.remove(ind);
                            }
                        }
                    }

                    // With an odd number of live cells the last entry can remain unpaired, and it
                    // is then paired with itself.
                    if (nums.get(nums.size() - 1).y == -1) {
                        nums.set(nums.size() - 1, new Point(nums.get(nums.size() - 1).x, nums.get(nums.size() - 1).x));
                    }

                    Log.d(TAG, "nums.count = " + String.valueOf(nums.size()));
                    // Each pair swaps values in the new board. Example: live cells 0, 4 and 7
                    // holding 2, 5 and 8, paired as (0, 7) and (4, 4), give 8 at cell 0, 2 at cell
                    // 7 and 5 still at cell 4.
                    for (int i = 0; i < nums.size(); i++) {
                        Log.d(TAG, "nums.get("+String.valueOf(i)+") = " + String.valueOf(nums.get(i).x) + ", " + String.valueOf(nums.get(i).y));
                        _numbers_new.set(nums.get(i).x, _numbers.get(nums.get(i).y));
                        _numbers_new.set(nums.get(i).y, _numbers.get(nums.get(i).x));
                    }
                } while (can_pair && Summary_info.get_pairs(_numbers_new).size() <= 0);

                // Blocks until the screen reports its range and the one-second animation ends, and
                // only then is the board changed.
                show_mix_numbers(get_numbers(), _numbers_new, nums);
                Thistory_item history_item = new Thistory_item();
                // The history is saved while _numbers still holds the old board, alongside the new
                // one.
                history_item.set_act2(Game_data.this, _numbers_new);
                history_item.save(context);

                // Copies in place so the list object returned by get_numbers stays the same.
                for (int index = 0; index < _numbers_new.size(); index++) {
                    _numbers.set(index, _numbers_new.get(index));
                }

                save_arraylist_in_file(context);
                save_pref(context);
                summ_information();
            }
        });
        thread_1.start();

    }

    /**
     * Releases the wait in show_mix_numbers once both values are other than -1.
     */
    public void set_mix_screen_indexes(int start_index, int end_index) {
        mix_screen_indexes.set(start_index, end_index);
    }
    public ArrayList<Point> get_mix_numbers() {
        return mix_numbers;
    }

    public ArrayList<Byte> get_mix_numbers_data() {
        return mix_numbers_data;
    }

    public float get_mix_proc() {
        return mix_proc;
    }

    /**
     * Works out the swaps from two boards. A live cell whose value is unchanged pairs with itself.
     * Otherwise it looks ahead for a later unpaired cell whose values are exactly swapped with its
     * own. Example: from [3, 7] and to [7, 3] give the single Point (0, 1). Cells with no such
     * match keep y == -1.
     */
    public void show_mix_numbers(final ArrayList<Byte> from, final ArrayList<Byte> to) {
        final ArrayList<Point> nums = new ArrayList<Point>();

        for (int index = 0; index < from.size(); index++) {
            if (from.get(index) == 0) continue;
            if (from.get(index) == to.get(index)) nums.add(new Point(index, index));
            else nums.add(new Point(index, -1));
        }

        for (int index = 0; index < nums.size(); index++) {
            Point point = new Point(nums.get(index));
            // x is never negative here, so this test amounts to y still being -1.
            if (point.x <= -1 || point.y <= -1) {
                byte value = from.get(point.x);
                for (int i2 = index + 1; i2 < nums.size(); i2++) {
                    if (nums.get(i2).y <= -1) {
                        if (to.get(nums.get(i2).x) == value) {
                            if (from.get(nums.get(i2).x) == to.get(point.x)) {
                                point.y = nums.get(i2).x;
                                nums.set(index, point);
                                nums.remove(i2);
                                break;
                            }
                        }
                    }
                }
            }
        }

        show_mix_numbers(from, to, nums);
    }
    public void show_mix_numbers(final ArrayList<Byte> from, final ArrayList<Byte> to, ArrayList<Point> nums) {
        // ждем, пока экран сообщит видимый диапазон клеток
        set_mix_screen_indexes(-1, -1);
        // Resets the range and sets a state asking for it, then polls every 100 ms with no timeout
        // until the range arrives.
        set_state(STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW);

        while (mix_screen_indexes.x == -1 || mix_screen_indexes.y == -1) {
            try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
        }
        set_state(STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW_AFTER);
        try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }

        // возвращаем только тот диапазон, который сверху отрисовали
        for (int index = nums.size() - 1; index >= 0; index--) {
            if ((nums.get(index).x >= mix_screen_indexes.x && nums.get(index).x <= mix_screen_indexes.y) ||
                    (nums.get(index).y >= mix_screen_indexes.x && nums.get(index).y <= mix_screen_indexes.y))

            {
                continue;
            } else {
                nums.remove(index);
            }
        }

        // добавим не паренные // ------------------------------------------------------------
        Map<Integer, Byte> map_nums = new HashMap<Integer, Byte>();
        // Marks each visible cell 0, then marks 1 for every cell used by a kept pair. Each visible
        // cell still at 0, including crossed-out ones, is added as a self-pair, so every visible
        // cell has an entry.
        for (int index = Math.max(mix_screen_indexes.x, 0); index <= Math.min(mix_screen_indexes.y, get_numbers().size() - 1); index++) {
            map_nums.put(index, (byte) 0);
        }
        for (int index = 0; index < nums.size(); index++) {
            map_nums.put(nums.get(index).x, (byte) 1);
            map_nums.put(nums.get(index).y, (byte) 1);
        }

        List<Integer> not_pair_nums = new ArrayList<Integer>(map_nums.keySet());
        for (int index = 0; index < not_pair_nums.size(); index++) {
            if (map_nums.get(not_pair_nums.get(index)) == 0) {
                nums.add(new Point(not_pair_nums.get(index), not_pair_nums.get(index)));
            }
        }

        // The animation reads the old values from this copy, because _numbers is not changed until
        // the animation ends.
        mix_numbers_data.clear();
        mix_numbers_data.addAll(from);

        mix_proc = 0;
        mix_numbers.clear();
        mix_numbers.clear();
        mix_numbers.addAll(nums);

        // The clock starts before the 100 ms pause, so progress already stands near 0.1 when the
        // loop begins.
        long lastTime = System.nanoTime();
        set_state(STATE_MIX_NUMBERS);

        try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }

        while (true) {
            // Dividing nanoseconds by 1000 * 1000000 gives seconds, so mix_proc reaches 1 and the
            // loop ends after one second. Example: 0.5 s gives 0.5.
            float timePassed = (float) (System.nanoTime() - lastTime) / (1000 * 1000000);
            if (timePassed > 1) timePassed = 1.0f;
            mix_proc = timePassed;
            if (mix_proc == 1.0f) break;
            try { Thread.sleep(10); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Pairs each live cell with the first target index holding the same value that no entry yet
     * claims as y. Crossed-out cells, and live cells that find no match, point to themselves. Its
     * animation lasts ten seconds, since 10000 * 1000000 ns is 10 s.
     */
    public void show_mix_numbers_old(final ArrayList<Byte> from, final ArrayList<Byte> to, ArrayList<Point> nums) {
        mix_numbers_data.clear();
        mix_numbers_data.addAll(from);


        mix_proc = 0;
        mix_numbers.clear();
        for (int index = 0; index < from.size(); index++) mix_numbers.add(new Point(index, from.get(index) > 0 ? -1: index));
        for (int index = 0; index < mix_numbers.size(); index++) {
            Point point = mix_numbers.get(index);
            if (point.y <= -1) {
                byte value = from.get(index);
                for(int i2 = 0; i2 < mix_numbers.size(); i2++) {
                    boolean ex = false;
                    // A target counts as taken if any entry already has it as y. This includes the
                    // self-paired crossed-out cells, whose y was set at creation.
                    for (int i = 0; i < mix_numbers.size(); i++)  {
                        if (mix_numbers.get(i).y == i2) {

                            ex = true;
                            break;
                        }
                    }
                    if (!ex) {
                        if (value == to.get(i2)) {
                            point.y = i2;
                            break;
                        }
                    }
                }
                if (point.y == -1) {
                    point.y = index;
                }
            }
        }

        long lastTime = System.nanoTime();
        set_state(STATE_MIX_NUMBERS);

        try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }

        while (true) {
            float timePassed = (float) (System.nanoTime() - lastTime) / (10000 * 1000000.0f);
            if (timePassed > 1) timePassed = 1.0f;
            mix_proc = timePassed;
            Log.d(TAG, "show_mix_numbers: " + String.valueOf(mix_proc));
            if (mix_proc == 1.0f) break;
            try { Thread.sleep(10); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Together with set_row_to_remove_start_index, starts a row animation that
     * get_row_to_remove_height measures from this time.
     */
    public void set_row_to_remove_start_time(long row_to_remove_start_time) {
        this.row_to_remove_start_time = row_to_remove_start_time;
    }

    public void set_row_to_remove_start_index(int row_to_remove_start_index) {
        this.row_to_remove_start_index = row_to_remove_start_index;
    }

    /**
     * The length of one row animation in milliseconds: 100.
     */
    public long get_row_to_remove_period() {
        return row_to_remove_time_period;
    }
}
