/*
 * Plays the game screen by touch. Each test writes a board of nine-cell rows through
 * Game_host.start_game, taps cells or the action buttons in scene units, then waits for the moves
 * to settle. The assertions read the game's digits, step count, statistics counters, saved
 * preferences and save file. Some tests also render objects into a renderer built directly and
 * compare the vertex floats it keeps. The static board helpers and ROW_PAIR are also used by the
 * ads and sound test.
 */
package ru.telrodex.IPcifry;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ru.telrodex.IPcifry.Game.CellSize;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.Game.Scenes.Game_end_scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_memo;
import ru.telrodex.IPcifry.Game.Scenes_objects.Numbers_list;
import ru.telrodex.IPcifry.Game.Scenes_objects.Roundrect;
import ru.telrodex.IPcifry.Game.Scenes_objects.Scrollbar_vert;
import ru.telrodex.IPcifry.Game.Statistika;
import ru.telrodex.IPcifry.Game.Summary_info;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Clock_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Roundrect_2D;
import ru.telrodex.IPcifry.IP_3D.objects.ScrollBar_vert_2D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The game screen by touch: pairs, add, mix, hint, undo, info label, scroll and zoom, play time
 * and win.
 */
@RunWith(RobolectricTestRunner.class)
public class Game_screen_test {
    // the action buttons at y -7.37
    static final float ADD = -3.8f, MIX = -1.85f, HINT = 0.1f, UNDO = 2.05f, BUTTONS_Y = -7.37f;
    // two rows: 3 and 7 the only pair
    static final int[] ROW_PAIR = {3, 0, 0, 0, 0, 0, 0, 0, 7, 1, 2, 3, 4, 5, 1, 2, 3, 4};
    // no pair, but one after an add
    static final int[] NO_PAIR = {1, 2, 3, 4, 5, 1, 2, 3, 4};

    /**
     * A new host is created by each test and finished in tear_down.
     */
    private Game_host host;

    @After
    public void tear_down() {
        // The null check lets tear_down run even when a test fails before starting the host.
        if (host != null) host.finish();
    }

    /**
     * Each int is narrowed to a byte, which holds the cell digits 0 to 9 unchanged.
     */
    static ArrayList<Byte> list(int... digits) {
        ArrayList<Byte> res = new ArrayList<>();
        for (int d : digits) res.add((byte) d);
        return res;
    }

    static byte[] bytes(ArrayList<Byte> digits) {
        byte[] res = new byte[digits.size()];
        for (int i = 0; i < res.length; i++) res[i] = digits.get(i);
        return res;
    }

    static byte[] bytes(int... digits) {
        return bytes(list(digits));
    }

    /**
     * Twenty rows of 1 2 3 4 5 repeated, no pair anywhere.
     */
    static int[] tall_board() {
        // Consecutive cells hold values one apart modulo 5, and the cell below holds a value four
        // apart modulo 5. So no two neighbours are equal or sum to 10; for example, the 1 at index
        // 0 sits above a 5 at index 9 (1 + 5 = 6).
        int[] board = new int[180];
        for (int i = 0; i < board.length; i++) board[i] = i % 5 + 1;
        return board;
    }

    private Statistika stat() {
        return host.data().get_statistika();
    }

    private boolean scene_has_label(String text) {
        for (GameObject o : Game_host.objects())
            if (o instanceof ABC_label && text.equals(Game_host.text_of(o))) return true;
        return false;
    }

    private byte[] saved_board() throws Exception {
        // The file is cut to the board's current length, so any bytes stored after the digits are
        // left out of the comparison.
        byte[] file = Files.readAllBytes(new File(host.activity.getFilesDir(), "games_data.bin").toPath());
        return Arrays.copyOf(file, host.data().get_numbers().size());
    }

    @Test
    public void taps_select_deselect_and_remove_pairs_across_empty_cells() {
        // There are four rows of nine: row 0 is 3 and 7 with empty cells between, and below it are
        // rows with a 4 at index 10 and at index 28, with index 19 empty between them.
        host = Game_host.start_game(bytes(
                3, 0, 0, 0, 0, 0, 0, 0, 7,
                2, 4, 5, 6, 1, 2, 3, 4, 6,
                9, 0, 9, 8, 9, 6, 9, 2, 9,
                1, 4, 1, 3, 1, 6, 1, 8, 1));
        Numbers_list cells = host.level().numbers_list;
        // Index 9 holds 2 and index 10 holds 4.
        host.tap_cell(9);
        host.tap_cell(10);
        // 2 and 4 are no pair: the second tap selects its cell instead
        assertEquals(10, cells.get_first_click_index());
        // Tapping the selected cell again clears the selection, shown as -1.
        host.tap_cell(10);
        assertEquals(-1, cells.get_first_click_index());

        // 4 over 4, the empty cell between skipped
        host.tap_cell(10);
        host.tap_cell(28);
        host.settle();
        assertEquals(0, (int) host.data().get_numbers().get(10));
        assertEquals(0, (int) host.data().get_numbers().get(28));
        // One removed pair counts as one step.
        assertEquals(1, host.data().get_step());

        // 3 and 7 in reading order across the empty cells: the emptied row goes
        host.tap_cell(0);
        host.tap_cell(8);
        host.settle();
        assertEquals(list(
                2, 0, 5, 6, 1, 2, 3, 4, 6,
                9, 0, 9, 8, 9, 6, 9, 2, 9,
                1, 0, 1, 3, 1, 6, 1, 8, 1), host.data().get_numbers());
        // One row is removed. The 4 numbers removed are the two 4s plus the 3 and the 7.
        assertEquals(1, stat().get_counter_rows_remove());
        assertEquals(4, stat().get_counter_numbers_remove());
    }

    @Test
    public void a_tap_on_an_empty_cell_with_a_hint_marker_does_the_set_action() {
        // 180 cells in twenty rows. Index 171 is row 19, column 0, which holds 171 % 5 + 1 = 2.
        int[] board = tall_board();
        // column 0 empty from row 5 on but the last row: the last row on screen points below
        for (int row = 5; row < 19; row++) board[row * 9] = 0;
        host = Game_host.start_game(bytes(board));
        Numbers_list cells = host.level().numbers_list;
        // dst_index is the empty cell that shows the marker. src_index is the digit the marker
        // points to, which is off screen.
        int marker = cells.hints_down[0].dst_index;
        assertEquals(171, cells.hints_down[0].src_index);
        float top = cells.get_position().y;
        Setup setup = Setup.get(host.activity);

        // With action none, tapping the marker selects nothing.
        setup.set_hint_click_action(host.activity, Setup.HINT_CLICK_ACTION_NONE);
        host.tap_cell(marker);
        assertEquals(-1, cells.get_first_click_index());

        // With the click action, the tap selects the source cell 171, and the list stays where it
        // was.
        setup.set_hint_click_action(host.activity, Setup.HINT_CLICK_ACTION_CLICK);
        host.tap_cell(marker);
        assertEquals(171, cells.get_first_click_index());
        assertEquals(top, cells.get_position().y, 0.001f);

        // With the move action, the list scrolls. After 800 ms its top has moved more than one
        // unit.
        setup.set_hint_click_action(host.activity, Setup.HINT_CLICK_ACTION_MOVE_TO);
        host.tap_cell(marker);
        host.idle(800);
        assertTrue(cells.get_position().y > top + 1);
        // counted even where the action is none
        assertEquals(3, stat().get_counter_hints_up_down());
    }

    @Test
    public void add_appends_the_live_digits_when_no_pair_is_left() {
        host = Game_host.start_game(bytes(ROW_PAIR));
        // With the default setting, add does nothing while the 3 and 7 pair remains, so the board
        // stays at 18 cells.
        host.tap(ADD, BUTTONS_Y);
        host.settle();
        assertEquals(18, host.data().get_numbers().size());

        // Removing the pair empties row 0, which leaves NO_PAIR, and add is allowed again.
        host.tap_cell(0);
        host.tap_cell(8);
        host.settle();
        // Add appends a copy of the nine non-empty digits, so the board becomes NO_PAIR twice.
        host.tap(ADD, BUTTONS_Y);
        host.settle();
        ArrayList<Byte> twice = list(NO_PAIR);
        twice.addAll(list(NO_PAIR));
        assertEquals(twice, host.data().get_numbers());
        // The message names the count added, 9.
        assertTrue(scene_has_label(host.activity.getString(R.string.numbers_added) + ": 9"));
        // Only the add that did something is counted; the first tap made no change.
        assertEquals(1, stat().get_counter_button_add());
        // a message's plate takes its colour, even at the size of the one before
        IP_Renderer r = new IP_Renderer(host.activity);
        new Roundrect(new PointF(0, -4), new PointF(3, 0.6f), Color.BLACK).Render(r);
        new Roundrect(new PointF(0, -4), new PointF(3, 0.6f), Color.RED).Render(r);
        // Floats 2 to 4 are read as the first vertex's red, green and blue. Color.RED gives (1, 0,
        // 0).
        float[] plate = Game_host.vertices(r.get_object(Roundrect_2D.class.getName()));
        assertArrayEquals(new float[]{1, 0, 0}, Arrays.copyOfRange(plate, 2, 5), 0.001f);

        // always add: even with pairs on the board
        Setup.get(host.activity).set_add_button_enabled(host.activity, true);
        // The doubled board does have a pair: the 1 at index 0 sits above the 1 at index 9.
        assertTrue(host.data().get_summary_info().hints_exists());
        host.tap(ADD, BUTTONS_Y);
        host.settle();
        // 36 = 18 + the 18 non-empty digits appended.
        assertEquals(36, host.data().get_numbers().size());
    }

    @Test
    public void mix_after_the_rewarded_ad_shuffles_until_a_pair_exists_if_one_can() {
        // no pair, nor after any number of adds
        host = Game_host.start_game(bytes(1, 4, 1, 8));
        // The mix flag is set because the board has no pair.
        assertTrue(host.data().get_summary_info().is_mix_flag());
        assertTrue(host.activity.isVideo_mix_ads_downloaded());
        // an ad closed before its reward is dropped and another loads
        RewardedInterstitialAd spent = Game_host.field(host.activity, "rewardedInterstitialAd");
        Game_host.<FullScreenContentCallback>field(spent, "callback").onAdDismissedFullScreenContent();
        assertFalse(host.activity.isVideo_mix_ads_downloaded());
        host.idle(100);
        assertTrue(host.activity.isVideo_mix_ads_downloaded());
        assertNotSame(spent, Game_host.field(host.activity, "rewardedInterstitialAd"));
        host.tap(MIX, BUTTONS_Y);
        host.settle();
        ArrayList<Byte> mixed = host.data().get_numbers();
        // The shuffle leaves a pair and keeps the same digits. In 1, 4, 1, 8 the only possible
        // pair is 1 and 1.
        assertFalse(Summary_info.get_pairs(mixed).isEmpty());
        ArrayList<Byte> sorted = new ArrayList<>(mixed);
        Collections.sort(sorted);
        assertEquals(list(1, 1, 4, 8), sorted);
        assertEquals(1, stat().get_counter_button_mix());

        // with a pair on the board mix does nothing
        ArrayList<Byte> before = new ArrayList<>(mixed);
        // A board that already has a pair is left unchanged, and the counter stays at 1.
        host.tap(MIX, BUTTONS_Y);
        host.settle();
        assertEquals(before, host.data().get_numbers());
        assertEquals(1, stat().get_counter_button_mix());

        // 4 and 8 left, which no order can pair: one shuffle, and the game goes on
        Point pair = Summary_info.get_pairs(before).get(0);
        // The only pair is the two 1s, so removing them leaves 4, 8 and two empty cells.
        host.tap_cell(pair.x);
        host.tap_cell(pair.y);
        host.settle();
        host.tap(MIX, BUTTONS_Y);
        host.settle();
        sorted = new ArrayList<>(host.data().get_numbers());
        Collections.sort(sorted);
        // The empty cells are still there after the mix, and the two digits are kept.
        assertEquals(list(0, 0, 4, 8), sorted);
        assertEquals(2, stat().get_counter_button_mix());
    }

    @Test
    public void hint_tap_shows_the_next_pair_and_scrolls_long_press_shows_all() {
        // Board[0] = 8 next to the 2 at index 1 (8 + 2 = 10). Board[178] is 178 % 5 + 1 = 4, next
        // to the 4 at 179. So the board has exactly two pairs, at its two ends.
        int[] board = tall_board();
        board[0] = 8;
        board[179] = 4;
        host = Game_host.start_game(bytes(board));
        // The list returned here is the game's own, so it changes as the hints are shown.
        ArrayList<Integer> shown = host.data().get_summary_info().get_selected_pairs_indexes();
        host.tap(HINT, BUTTONS_Y);
        // Each tap shows the next pair in reading order: first (0, 1), then (178, 179).
        assertEquals(Arrays.asList(0, 1), shown);
        host.tap(HINT, BUTTONS_Y);
        assertEquals(Arrays.asList(178, 179), shown);
        host.idle(800);
        // The list scrolls up toward its end, so the last row can be seen.
        assertTrue(host.level().numbers_list.get_position().y > 10);
        assertEquals(2, stat().get_counter_button_hint());

        // Holding the button for 1300 ms shows every pair at once, and this counts as the third
        // hint.
        host.touch(MotionEvent.ACTION_DOWN, HINT, BUTTONS_Y);
        host.idle(1300);
        assertEquals(Arrays.asList(0, 1, 178, 179), shown);
        assertEquals(3, stat().get_counter_button_hint());
        host.touch(MotionEvent.ACTION_UP, HINT, BUTTONS_Y);
    }

    @Test
    public void undo_reverts_a_removed_row_an_add_and_a_mix() throws Exception {
        // One removed row plus one add gives step 2.
        host = Game_host.start_game(bytes(ROW_PAIR));
        host.tap_cell(0);
        host.tap_cell(8);
        host.settle();
        host.tap(ADD, BUTTONS_Y);
        host.settle();
        assertEquals(2, host.data().get_step());

        // The first undo removes the add and returns to the NO_PAIR board at step 1.
        host.tap(UNDO, BUTTONS_Y);
        host.settle();
        assertEquals(list(NO_PAIR), host.data().get_numbers());
        assertEquals(1, host.data().get_step());

        // Mixing NO_PAIR changes the order of its digits; the undo after it brings back the order
        // and writes it back to the save file.
        host.tap(MIX, BUTTONS_Y);
        host.settle();
        assertNotEquals(list(NO_PAIR), host.data().get_numbers());
        host.tap(UNDO, BUTTONS_Y);
        host.settle();
        assertEquals(list(NO_PAIR), host.data().get_numbers());
        assertTrue(Arrays.equals(bytes(NO_PAIR), saved_board()));

        // The third undo brings back the removed row: the original board at step 0, saved again.
        // All three undos are counted.
        host.tap(UNDO, BUTTONS_Y);
        host.settle();
        assertEquals(list(ROW_PAIR), host.data().get_numbers());
        assertEquals(0, host.data().get_step());
        assertTrue(Arrays.equals(bytes(ROW_PAIR), saved_board()));
        assertEquals(3, stat().get_counter_button_back());
    }

    @Test
    public void info_label_cycles_the_info_kinds() {
        host = Game_host.start_game(bytes(ROW_PAIR));
        Setup setup = Setup.get(host.activity);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setup", 0);
        int[] kinds = {0, 1, 2, 3};
        for (int kind : kinds) {
            // The tap lands on the info label at the top left. The four taps give kinds 0 to 3 in
            // order, and each one is saved at once under _show_info_index.
            host.tap(-4.2f, 7.65f);
            assertEquals(kind, setup.get_show_info_index());
            assertEquals(kind, prefs.getInt("_show_info_index", -1));
        }
        // At the last kind, 3, the count label shows the pairs text with this suffix for the
        // board.
        assertEquals(host.activity.getString(R.string.pairs_numbers) + " 1-11",
                Game_host.text_of(host.level().label_numbers_count));
    }

    @Test
    public void drag_scrollbar_and_pinch_move_and_scale_the_field_within_bounds() {
        // The scrollbar is switched on before the start, so the level builds it.
        Setup.get(RuntimeEnvironment.getApplication())
                .set_show_scroll_bar(RuntimeEnvironment.getApplication(), Setup.SHOW_SCROLLBAR_SHOW);
        host = Game_host.start_game(bytes(tall_board()));
        Numbers_list cells = host.level().numbers_list;
        CellSize size = Game_host.game().get_cells_size();
        // The list's top starts at 7.3 scene units.
        assertEquals(7.3f, cells.get_position().y, 0.001f);

        // Dragging up by 3 units moves the list by 3, to 10.3. CellSize keeps the same value.
        host.drag(0, 0, 0, 3);
        assertEquals(10.3f, cells.get_position().y, 0.05f);
        assertEquals(10.3f, size.get_start_top_position(), 0.05f);
        // pulled down past the top it stops there
        host.drag(0, 0, 0, -6);
        assertEquals(7.3f, cells.get_position().y, 0.001f);

        // the scrollbar's lower end moves the list to its end
        host.drag(4.25f, 0.35f, 4.25f, -6f);
        float end = cells.get_size().y - 13.900001f + 7.3f;
        assertTrue(cells.get_position().y > end - 1 && cells.get_position().y <= end);

        // fingers half as far apart: half the cell scale, saved
        host.touch_two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -2, 0, 2, 0);
        host.touch_two(MotionEvent.ACTION_MOVE, -1, 0, 1, 0);
        host.touch_two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -1, 0, 1, 0);
        assertEquals(0.5f, size.get_position_scale_value(), 0.01f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(CellSize.class.getName(), 0);
        assertEquals(0.5f, prefs.getFloat("_position_scale_value", 0), 0.01f);
        // and no more than 1 however far they spread
        host.touch_two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -0.5f, 0, 0.5f, 0);
        host.touch_two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -4, 0, 4, 0);
        assertEquals(1f, prefs.getFloat("_position_scale_value", 0), 0.001f);

        // a scrollbar built again with the same values keeps its thumb in place
        IP_Renderer r = new IP_Renderer(host.activity);
        float[][] drawn = new float[2][];
        for (int i = 0; i < 2; i++) {
            // Two bars with the same values; each is rendered into the same renderer's object, and
            // its floats are copied before the next.
            Scrollbar_vert bar = new Scrollbar_vert(new PointF(4, 0), 1, 13.9f, 0, 10, 7, null, Color.WHITE);
            bar.setProgress_len(0.3f);
            bar.Render(r);
            drawn[i] = Game_host.vertices(r.get_object(ScrollBar_vert_2D.class.getName()));
        }
        assertArrayEquals(drawn[0], drawn[1], 0.0001f);
    }

    @Test
    public void play_time_counts_each_second_and_is_saved_on_pause() {
        host = Game_host.start_game(bytes(ROW_PAIR));
        int start = stat().get_time();
        // In 2.5 seconds, at least two whole seconds are counted.
        host.idle(2500);
        // a pause stops the timer, so the figures hold still to be read
        host.controller.pause();
        host.idle(50);
        int time = stat().get_time();
        assertTrue(time >= start + 2);
        // The time label shows the same counter, formatted by seconds_to_time.
        assertEquals(IPfunc.seconds_to_time(time), Game_host.text_of(host.level().label_time));
        // the clock's second hand shows that time, in the clock's colour
        IP_Renderer r = new IP_Renderer(host.activity);
        host.level().clock.set_color(Color.RED);
        host.level().clock.Render(r);
        float[] clock = Game_host.vertices(r.get_object(Clock_2D.class.getName()));
        // The second hand turns 6 degrees per second and has length 0.4. For example, 75 s gives
        // 15 s, which is 90 degrees, so its tip is at (0.4, 0). The test reads that tip from
        // vertex 38, at a stride of 5 floats.
        double second_hand = Math.toRadians(time % 60 * 6);
        assertEquals(Math.sin(second_hand) * 0.4, clock[38 * 5], 0.001);
        assertEquals(Math.cos(second_hand) * 0.4, clock[38 * 5 + 1], 0.001);
        // Floats 2 to 4 are the first vertex's colour; red is (1, 0, 0).
        assertArrayEquals(new float[]{1, 0, 0}, Arrays.copyOfRange(clock, 2, 5), 0.001f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Statistika.class.getName(), 0);
        // The pause has written the counter to preferences under _time.
        assertEquals(time, prefs.getInt("_time", -1));
        host.controller.resume();
    }

    @Test
    public void removing_the_last_digits_wins_and_back_opens_new_game_selection() {
        // 4 and 6 sum to 10, so one pair empties the board.
        host = Game_host.start_game(bytes(4, 6));
        host.tap_cell(0);
        host.tap_cell(1);
        host.wait_for_position(Game.GAME_POSITION_GAME_WON);
        assertTrue(Game_host.game().get_active_scene() instanceof Game_end_scene);
        // A won game saves the new-game status, so a restart does not resume it.
        assertEquals(Game_data.GAME_STATUS_NEW_GAME, RuntimeEnvironment.getApplication()
                .getSharedPreferences(Game_data.class.getName(), 0).getInt("_game_status", -1));
        String message = null;
        // The last memo found holds the end message, which comes from the period array.
        for (GameObject o : Game_host.objects())
            if (o instanceof ABC_memo) message = Game_host.text_of(o);
        assertTrue(Arrays.asList(host.activity.getResources().getStringArray(R.array.period_array))
                .contains(message));
        // After 800 ms for the end scene to show, the tap at (0, -6.4) goes to the new game
        // selection.
        host.idle(800);
        host.tap(0, -6.4f);
        host.wait_for_position(Game.GAME_POSITION_SELECT_NEW_GAME);
    }
}
