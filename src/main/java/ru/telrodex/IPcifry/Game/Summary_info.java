/*
 * Analyses a number board stored as a flat list of bytes laid out in rows of nine, where empty
 * cells hold 0. get_info recomputes everything from a board: the removable pairs (equal numbers or
 * numbers summing to 10 that follow each other in reading order or in a column, with only empty
 * cells between), the live count, the row count, a win flag and a flag set when no pair appears
 * even after repeatedly appending the live numbers. The hint methods then walk the pair list from
 * the last get_info and fill selected_pairs_indexes with board indexes to highlight.
 */
package ru.telrodex.IPcifry.Game;

import android.graphics.Point;

import java.util.ArrayList;

public class Summary_info {
    private ArrayList<Point> _pairs = new ArrayList<>(); // все пары доступные к уничтожению
    private ArrayList<Integer> selected_pairs_indexes = new ArrayList<>(); // индексы чисел пар, выбранных для отображения
    /**
     * -1 means no single pair is highlighted; next_hint moves it through _pairs.
     */
    private int _selected_pair_index = -1;
    private int _live_numbers = 0;
    private int _rows = 0;
    private boolean _mix_flag = false;
    /**
     * Holds _mix_flag as it was before the latest get_info, so a caller can see whether the flag
     * just changed.
     */
    private boolean _mix_flag_old = false;
    private boolean _win_flag = false;

    /**
     * Returns the internal list itself, so the caller sees later changes made by get_info and the
     * hint methods.
     */
    public ArrayList<Integer> get_selected_pairs_indexes() {
        return selected_pairs_indexes;
    }

    public boolean hints_exists() {
        return _pairs.size() > 0;
    }

    /**
     * Requires live numbers and no removable pair; an empty board returns false even though it has
     * no pairs.
     */
    public boolean is_add_button_enable() {
        return _live_numbers > 0 && _pairs.size() == 0;
    }

    public int get_live_numbers() {
        return _live_numbers;
    }

    public boolean is_mix_flag() {
        return _mix_flag;
    }

    public boolean is_win_flag() {
        return _win_flag;
    }

    /*
     * Пара правильная?
     */
    public static boolean good_pair(int b1, int b2) {
        // Example: 3 and 7 pass by summing to 10, 5 and 5 pass as equal, 2 and 9 fail.
        return (b1 == b2 || (b1 + b2) == 10);
    }

    public static boolean good_pair(ArrayList<Byte> area, int i1, int i2) {
        int b1 = area.get(i1);
        int b2 = area.get(i2);
        return good_pair(b1, b2);
    }

    /*
     * Индекс ближайшего живого числа справа от текущего (с переходом на следующие строки)
     */
    public static int get_number_index_on_right(ArrayList<Byte> area, int idx) {
        // Cells at or below zero are skipped, and because the board is one flat list the search
        // runs past a row's end into the next row: from index 8 it continues at 9. Returns -1 when
        // no live cell follows.
        while (true) {
            idx++;
            if (idx >= area.size()) {
                return (-1);
            }
            if (area.get(idx) <= 0) {
                continue;
            }
            break;
        }
        return idx;
    }

    /*
     * В этой столбце находится число живое под текущем числом
     */
    public static int get_number_index_on_bottom(ArrayList<Byte> area, int idx) {
        // Steps by 9, the row width, so it stays in the same column and skips cells at or below
        // zero. Example: from 2, with cell 11 empty and 20 live, the result is 20; stepping past
        // the end returns -1.
        while (true) {
            idx += 9;
            if (idx >= area.size()) {
                return (-1);
            }
            if (area.get(idx) <= 0) {
                continue;
            }
            break;
        }
        return idx;
    }

    /**
     * Both neighbours lie after idx, so every pair has the smaller index in x; is_in_good_pairs
     * relies on that ordering.
     */
    public static ArrayList<Point> get_pairs(ArrayList<Byte> area) {
        ArrayList<Point> result = new ArrayList<>();
        for (int idx = 0; idx < area.size(); idx++) {
            if (area.get(idx) != 0) {
                int rang = get_number_index_on_right(area, idx);
                int down = get_number_index_on_bottom(area, idx);
                if (rang != -1 || down != -1) {
                    // Both searches land on the same cell when everything from idx to the cell
                    // below is empty, e.g. idx 2 with 3 to 10 empty and 11 live; the pair is then
                    // added once. The outer check rules out both being -1, so equal values here
                    // are a real cell.
                    if (rang == down) {
                        if (good_pair(area, idx, rang)) {
                            result.add(new Point(idx, rang));
                        }
                    } else {
                        if (rang > -1 && good_pair(area, idx, rang)) {
                            result.add(new Point(idx, rang));
                        }
                        if (down > -1 && good_pair(area, idx, down)) {
                            result.add(new Point(idx, down));
                        }
                    }
                }
            }
        }
        return result;
    }

    public void get_info(ArrayList<Byte> area) {
        // Highlights from the previous analysis are dropped, so hints must be requested again
        // after each call.
        selected_pairs_indexes.clear();
        _selected_pair_index = -1;
        ArrayList<Point> pairs = get_pairs(area);
        int live_num_count = 0;
        for (int idx = 0; idx < area.size(); idx++) {
            if (area.get(idx) != 0) {
                live_num_count++;
            }
        }
        _live_numbers = live_num_count;
        _selected_pair_index = -1;
        _pairs.clear();
        _pairs.addAll(pairs);
        _mix_flag_old = _mix_flag;
        _mix_flag = false;
        _win_flag = false;
        // Example: 20 cells give ceil(20 / 9.0) = 3 rows, so a partly filled last row counts.
        _rows = (int) Math.ceil(area.size() / 9.0);
        // An empty board is a win and skips check_mix, whose loop needs at least one live number
        // to grow the copy and end.
        if (_live_numbers == 0) {
            _win_flag = true;
            return;
        }
        if (_pairs.size() == 0) {
            /**
             * проанализировать, если есть пары после микширования
             */
            _mix_flag = check_mix(area);
        }
    }

    /**
     * Works on a copy, leaving the real board untouched. Each round appends every live number of
     * the copy to its end and looks for a pair; the first pair found returns false, and true means
     * none appeared. Rounds go on while fewer than four have run or the copy holds under 90 cells.
     * Example: a board of two live cells grows to 4, 8, 16, 32, 64 and 128 cells, so six rounds
     * run.
     */
    private boolean check_mix(ArrayList<Byte> area) {
        ArrayList<Byte> test = new ArrayList<>();
        for (int i = 0; i < area.size(); i++) {
            test.add(area.get(i));
        }
        int i = 0;
        while (i < 4 || test.size() < 9 * 10) {
            int test_size = test.size();
            for (int j = 0; j < test_size; j++) {
                if (test.get(j) > 0) {
                    test.add(test.get(j));
                }
            }
            ArrayList<Point> pairs = get_pairs(test);
            if (pairs.size() > 0) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Argument order does not matter: the indexes are sorted to match the smaller-in-x order that
     * get_pairs produces.
     */
    public boolean is_in_good_pairs(int index1, int index2) {
        int min_idx = Math.min(index1, index2);
        int max_idx = Math.max(index1, index2);
        for (int i = 0; i < _pairs.size(); i++) {
            Point point = _pairs.get(i);
            if (point.x == min_idx && point.y == max_idx) {
                return true;
            }
        }
        return false;
    }

    /*
     *  Выделить все возможные пары на поле
     */
    public void all_hints() {
        // Resets the single-pair cursor so that a following next_hint starts again at the first
        // pair.
        _selected_pair_index = -1;
        selected_pairs_indexes.clear();
        for (int i = 0; i < _pairs.size(); i++) {
            selected_pairs_indexes.add(_pairs.get(i).x);
            selected_pairs_indexes.add(_pairs.get(i).y);
        }
    }

    /*
     *  Выделить следующую возможную пару на поле
     */
    public void next_hint() {
        if (_pairs.size() == 0) {
            return;
        }
        // Cycles through the pairs: with three pairs the cursor goes -1, 0, 1, 2 and then wraps to
        // 0.
        int next_index = _selected_pair_index + 1;
        if (next_index < _pairs.size()) {
            _selected_pair_index = next_index;
            selected_pairs_indexes.clear();
            selected_pairs_indexes.add(_pairs.get(_selected_pair_index).x);
            selected_pairs_indexes.add(_pairs.get(_selected_pair_index).y);
        } else {
            _selected_pair_index = 0;
            selected_pairs_indexes.clear();
            selected_pairs_indexes.add(_pairs.get(_selected_pair_index).x);
            selected_pairs_indexes.add(_pairs.get(_selected_pair_index).y);
        }
    }

    public void clear_hints() {
        selected_pairs_indexes.clear();
        _selected_pair_index = -1;
    }

    public int get_rows() {
        return _rows;
    }

    public int get_pairs_count() {
        return _pairs.size();
    }

    public boolean is_mix_flag_old() {
        return _mix_flag_old;
    }
}
