package ru.telrodex.IPcifry.Game;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The pair rule on the classic board: equal or ten-summing digits, right in reading order or
 * below, with empty cells skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class Summary_info_test {

    private static ArrayList<Byte> classic_board() {
        Game_data data = new Game_data(RuntimeEnvironment.getApplication());
        data.new_game_classic(RuntimeEnvironment.getApplication());
        return data._numbers;
    }

    private static List<Point> pairs(int... ends) {
        ArrayList<Point> res = new ArrayList<>();
        for (int i = 0; i < ends.length; i += 2) res.add(new Point(ends[i], ends[i + 1]));
        return res;
    }

    @Test
    public void classic_board_pairs_right_across_rows_and_below() {
        // 1..9 / 1 1 1 2 1 3 1 4 1 / 5 1 6 1 7 1 8 1 9
        assertEquals(pairs(0, 9, 8, 9, 8, 17, 9, 10, 10, 11, 10, 19, 17, 26, 25, 26),
                Summary_info.get_pairs(classic_board()));
    }

    @Test
    public void empty_cells_are_skipped() {
        ArrayList<Byte> board = classic_board();
        // the first row emptied but its 1: that 1 meets the 1 below it both ways, counted once
        for (int i = 1; i < 9; i++) board.set(i, (byte) 0);
        assertEquals(pairs(0, 9, 9, 10, 10, 11, 10, 19, 17, 26, 25, 26), Summary_info.get_pairs(board));

        // with 9 and 10 empty too, the 1 reaches the 1 at 11 to its right; below it waits a 5
        board.set(9, (byte) 0);
        board.set(10, (byte) 0);
        assertEquals(pairs(0, 11, 17, 26, 25, 26), Summary_info.get_pairs(board));
    }
}
