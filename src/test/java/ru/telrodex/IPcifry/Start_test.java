/*
 * These tests start the game's main activity under Robolectric through Game_host, wait for the
 * game to reach a given position, and then check the board, the files and the preferences it left
 * behind. Each test keeps its host in a field, and tear_down finishes it whether the test passes
 * or fails. The old-save test writes a row into the game database before the first start.
 */
package ru.telrodex.IPcifry;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ru.telrodex.IPcifry.Database.GameDBHelper;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.Game.Scenes.Game_rules_scene;
import ru.telrodex.IPcifry.stubs.Shadow_activity_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * First start, start again, old save import.
 */
@RunWith(RobolectricTestRunner.class)
public class Start_test {
    /**
     * The 27 cells of the starting board, one byte per cell, as games_data.bin must hold them byte
     * for byte.
     */
    private static final byte[] CLASSIC = {1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 1, 1, 2, 1, 3, 1, 4, 1,
            5, 1, 6, 1, 7, 1, 8, 1, 9};
    /**
     * Assigned again on each restart, so tear_down finishes only the latest host.
     */
    private Game_host host;

    @After
    public void tear_down() {
        if (host != null) host.finish();
    }

    /**
     * Mode 0 is MODE_PRIVATE, and the file is named after Game_data's class, the store where the
     * game keeps _numbers_size and _game_status.
     */
    private static SharedPreferences game_prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Game_data.class.getName(), 0);
    }

    @Test
    public void first_start_opens_the_rules_with_the_classic_board_saved() throws Exception {
        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_RULES);
        assertTrue(Game_host.game().get_active_scene() instanceof Game_rules_scene);
        assertEquals(Game_screen_test.list(1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 1, 1, 2, 1, 3, 1, 4, 1,
                5, 1, 6, 1, 7, 1, 8, 1, 9), host.data().get_numbers());
        File saved = new File(host.activity.getFilesDir(), "games_data.bin");
        assertTrue(Arrays.equals(CLASSIC, Files.readAllBytes(saved.toPath())));
        // 27 is the length of CLASSIC, and the default of 0 makes a missing key fail.
        assertEquals(27, game_prefs().getInt("_numbers_size", 0));
        assertEquals(Game_data.GAME_STATUS_CONTINUE, game_prefs().getInt("_game_status", -1));
    }

    @Test
    public void without_gl_es_2_a_toast_and_no_game() {
        Game_host.reset_statics();
        // Shadow_activity_manager reads this value when an ActivityManager is constructed, so it
        // must be set before launch; 0x10000 reports ES 1.0.
        Shadow_activity_manager.gl_es_version = 0x10000;
        host = Game_host.launch();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(host.gl_view());
        // Idling lets any delayed start run, and the game must still not exist after it.
        host.idle(300);
        assertNull(Game_host.game());
    }

    @Test
    public void start_again_resumes_the_game_and_a_finished_one_opens_new_game_selection() {
        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_RULES);
        // Skip, then the pair 1 over 1
        host.tap(-3.5f, -7.4f);
        host.wait_for_position(Game.GAME_POSITION_GAME);
        host.tap_cell(0);
        host.tap_cell(9);
        host.settle();
        // One matched pair counts as one step.
        assertEquals(1, host.data().get_step());
        ArrayList<Byte> board = new ArrayList<>(host.data().get_numbers());
        host.finish();
        // Time is read after finish, and the restart below must report at least this much.
        int time = host.data().get_statistika().get_time();
        assertTrue(time >= 1);

        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_GAME);
        assertEquals(board, host.data().get_numbers());
        assertEquals(1, host.data().get_step());
        assertTrue(host.data().get_statistika().get_time() >= time);
        host.finish();

        // Marking the saved status as a new game makes the next start open selection instead of
        // resuming.
        game_prefs().edit().putInt("_game_status", Game_data.GAME_STATUS_NEW_GAME).commit();
        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_SELECT_NEW_GAME);
    }

    @Test
    public void old_save_becomes_the_board_and_step_and_its_table_is_emptied() {
        SQLiteDatabase db = new GameDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        // Each digit becomes one cell, so "190550" must load as 1, 9, 0, 5, 5, 0 with step 7.
        row.put("g_numbers", "190550");
        row.put("g_curr_step", 7);
        db.insert(GameDBHelper.TAB_GAME, null, row);
        db.close();

        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_RULES);
        assertEquals(Game_screen_test.list(1, 9, 0, 5, 5, 0), host.data().get_numbers());
        assertEquals(7, host.data().get_step());
        SQLiteDatabase base = new GameDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // After the import, the old table must have zero rows left.
        assertEquals(0, base.query(GameDBHelper.TAB_GAME, null, null, null, null, null, null).getCount());
    }
}
