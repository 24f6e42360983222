/*
 * Robolectric tests drive the main menu, rules, sound controls, rate button, colour picker,
 * new-game modes, settings back button and back key by tapping scene coordinates through
 * Game_host. After each tap they wait for a Game position constant, then check Setup, the stored
 * preferences, started intents or the latest toast. The host lives in one field so that tear_down
 * can finish whatever activity the test left open. Exit paths run with Exit_trap armed around the
 * tap and disarmed in a finally block, and the status it records is checked afterwards.
 */
package ru.telrodex.IPcifry;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scenes.Game_rules_scene;
import ru.telrodex.IPcifry.Game.Scenes.Select_color_scene;
import ru.telrodex.IPcifry.Game.Scenes.Settings_scene;
import ru.telrodex.IPcifry.Game.Scenes.Start_scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules, main menu, music and sound controls, rate, colour picker, new game, settings back and
 * the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class Menus_test {
    /**
     * Shared starting board for tests that open straight into a game, built by
     * Game_screen_test.bytes from its ROW_PAIR data.
     */
    static final byte[] BOARD = Game_screen_test.bytes(Game_screen_test.ROW_PAIR);

    private Game_host host;

    @After
    public void tear_down() {
        // Exit tests leave the activity already finishing, so it is finished here only when it is
        // not.
        if (host != null && !host.activity.isFinishing()) host.finish();
    }

    private Setup setup() {
        return Setup.get(host.activity);
    }

    /**
     * The main menu, through the game screen's menu button.
     */
    private void open_menu() {
        host = Game_host.start_game(BOARD);
        // (4, -7.37) is the game screen's menu button; the test waits for the start-screen
        // position before checking the active scene.
        host.tap(4, -7.37f);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        assertTrue(Game_host.game().get_active_scene() instanceof Start_scene);
    }

    @Test
    public void rules_next_slides_through_every_page_and_skip_opens_the_game() {
        host = Game_host.start();
        host.wait_for_position(Game.GAME_POSITION_RULES);
        Game_rules_scene rules = (Game_rules_scene) Game_host.game().get_active_scene();
        // The page count comes from the rules_array resource, so the loop follows however many
        // pages exist. After each next tap and 600 ms, the new page sits at x = -4 and the
        // previous one at -15; with 5 pages this gives 4 taps, reaching index 4.
        int pages = host.activity.getResources().getStringArray(R.array.rules_array).length;
        for (int page = 1; page < pages; page++) {
            host.tap(3.5f, -6.5f);
            host.idle(600);
            assertEquals(-4, rules.txt_items[page].get_position().x, 0.01f);
            assertEquals(-15, rules.txt_items[page - 1].get_position().x, 0.01f);
        }
        // One more next tap on the last page leaves the rules for the game.
        host.tap(3.5f, -6.5f);
        host.wait_for_position(Game.GAME_POSITION_GAME);

        // help in the main menu opens them again
        host.tap(4, -7.37f);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(0, -3.5f);
        host.wait_for_position(Game.GAME_POSITION_RULES);
        // (-3.5, -7.4) is the skip button, which leads back to the game from the rules opened
        // through help.
        host.tap(-3.5f, -7.4f);
        host.wait_for_position(Game.GAME_POSITION_GAME);
    }

    @Test
    public void main_menu_opens_each_screen_and_exit_ends_the_process() {
        open_menu();
        // Main menu buttons from top to bottom are at y = 4 continue, 1.5 new game, -1 settings,
        // -3.5 rules and -6 exit. load_start_screen is called directly to come back between them
        // instead of tapping each screen's back button.
        host.tap(0, 4);
        host.wait_for_position(Game.GAME_POSITION_GAME);
        host.tap(4, -7.37f);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(0, 1.5f);
        host.wait_for_position(Game.GAME_POSITION_SELECT_NEW_GAME);
        Game_host.game().load_start_screen();
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(0, -1);
        host.wait_for_position(Game.GAME_POSITION_SETTINGS);
        Game_host.game().load_start_screen();
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(0, -3.5f);
        host.wait_for_position(Game.GAME_POSITION_RULES);
        Game_host.game().load_start_screen();
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);

        // Disarming in finally keeps the trap from staying armed for later tests if the tap
        // throws.
        Exit_trap.arm();
        try {
            host.tap(0, -6);
            host.idle(100);
        } finally {
            Exit_trap.disarm();
        }
        assertEquals(0, (int) Exit_trap.status);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void music_and_sound_controls_cycle_step_and_are_saved() {
        open_menu();
        // music: track 1 -> track 2 -> off -> track 1
        assertTrue(setup().is_music());
        // Music starts on, at index 0; (-4, -3) steps to the next track and then to off, while
        // (-3.3, -3) turns it back on at index 0. The shown status is string x followed by the
        // 1-based track number, so index 0 reads "1".
        host.tap(-4, -3);
        assertEquals(1, setup().get_music_index());
        host.tap(-4, -3);
        assertFalse(setup().is_music());
        host.tap(-3.3f, -3);
        assertTrue(setup().is_music());
        assertEquals(0, setup().get_music_index());
        assertEquals(host.activity.getString(R.string.x) + "1", BackgroundSound.get(host.activity).get_status());

        // music volume 10 -> 0 -> 10 -> 20
        host.tap(-4.2f, -4);
        assertEquals("0%", setup().get_bg_music_status(host.activity));
        host.tap(-4.2f, -4);
        host.tap(-4.2f, -4);
        assertEquals("20%", setup().get_bg_music_status(host.activity));

        // sounds 50 -> 40 ... -> 0 (off) -> 10
        for (int i = 0; i < 5; i++) host.tap(4, -3);
        assertFalse(setup().is_sounds());
        assertEquals(host.activity.getString(R.string.off), Tsound_lib.get(host.activity).get_status());
        host.tap(2.9f, -3);
        assertEquals("10%", Tsound_lib.get(host.activity).get_status());

        // Reading the app_setup preferences directly shows the final values were written out, not
        // only kept in Setup; 20, 10 and true match the end states reached above.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setup", 0);
        assertEquals(20, prefs.getInt("_bg_music_volume", -1));
        assertEquals(10, prefs.getInt("_sounds_volume", -1));
        assertTrue(prefs.getBoolean("_music", false));
    }

    @Test
    public void rate_opens_the_store_page_else_the_web_page_else_a_toast() {
        open_menu();
        host.idle(1500);
        // (4, -7.5) is the rate button. Robolectric does not check intent resolution by default,
        // so the market-scheme view intent is recorded as started.
        host.tap(4, -7.5f);
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        // no store app: the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        host.tap(4, -7.5f);
        assertEquals("https", shadowOf(host.activity).getNextStartedActivity().getData().getScheme());

        // neither: the toast
        shadowOf(host.activity.getPackageManager()).removeActivity(browser);
        host.tap(4, -7.5f);
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertEquals(host.activity.getString(R.string.cant_open_play_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paint_picks_a_colour_clear_restores_it_back_saves_it() {
        open_menu();
        int old = setup().get_background_color();
        // (3.5, -5) is the paint button. In the picker, (0, 0) touches the triangle, (3.4, 0)
        // picks a different colour, (0, -5) clears back to the old colour and (0, -7) goes back
        // while keeping the chosen one.
        host.tap(3.5f, -5);
        host.wait_for_position(Game.GAME_POSITION_BACKGROUND_COLOR_SELECTOR);
        Select_color_scene picker = (Select_color_scene) Game_host.game().get_active_scene();
        host.tap(0, 0);
        int in_triangle = picker.get_color();
        assertNotEquals(old, in_triangle);
        host.tap(3.4f, 0);
        assertNotEquals(in_triangle, picker.get_color());
        host.tap(0, -5);
        assertEquals(old, picker.get_color());

        host.tap(3.4f, 0);
        int chosen = picker.get_color();
        host.tap(0, -7);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        assertEquals(chosen, setup().get_background_color());
    }

    @Test
    public void new_game_modes_give_their_boards_with_step_0_and_fresh_statistics() {
        // Index i holds mode i's expected board size and the y of its button, top to bottom.
        // Tapping cells 0 and 8 first gives the running game a step and statistics that each new
        // game must reset to 0.
        int[] sizes = {27, 27, 36, 90, 900};
        float[] ys = {4.5f, 2, -0.5f, -3, -5.5f};
        host = Game_host.start_game(BOARD);
        host.tap_cell(0);
        host.tap_cell(8);
        host.settle();
        for (int mode = 0; mode < 5; mode++) {
            Game_host.game().load_screen_select_new_game();
            host.wait_for_position(Game.GAME_POSITION_SELECT_NEW_GAME);
            host.tap(0, ys[mode]);
            host.wait_for_position(Game.GAME_POSITION_GAME);
            ArrayList<Byte> board = host.data().get_numbers();
            assertEquals(sizes[mode], board.size());
            assertEquals(mode, host.data().get_game_type());
            assertEquals(0, host.data().get_step());
            assertEquals(0, host.data().get_statistika().get_counter_numbers_remove());
            // For modes 2 and up, a digit d pairs with an equal digit or with 10 - d. For example,
            // three 3s and one 7 give 4, an even count. A 5 can only pair with another 5, and no 0
            // may appear.
            if (mode >= 2) {
                // every digit has a partner: equal or its complement, so the counts match up
                int[] count = new int[10];
                for (byte b : board) count[b]++;
                assertEquals(0, count[0]);
                for (int d = 1; d < 5; d++) assertEquals(0, (count[d] + count[10 - d]) % 2);
                assertEquals(0, count[5] % 2);
            }
        }
    }

    @Test
    public void settings_back_goes_from_a_submenu_to_the_menu_then_to_the_main_menu() {
        open_menu();
        host.tap(0, -1);
        host.wait_for_position(Game.GAME_POSITION_SETTINGS);
        Settings_scene settings = (Settings_scene) Game_host.game().get_active_scene();
        // (0, 4) enters the actions submenu. The first (0, -7) back returns to the settings menu
        // and the second leaves for the main menu.
        host.tap(0, 4);
        host.idle(600);
        assertEquals(Settings_scene.STATE_MENU_ACTIONS, settings.get_state_menu());
        host.tap(0, -7);
        host.idle(600);
        assertEquals(Settings_scene.STATE_MENU, settings.get_state_menu());
        host.tap(0, -7);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
    }

    @Test
    public void back_key_twice_within_3_seconds_exits() {
        host = Game_host.start_game(BOARD);
        // The first back press only shows the press-again toast and does not finish the activity.
        host.activity.onBackPressed();
        assertEquals(host.activity.getString(R.string.press_back_again_to_exit_game),
                ShadowToast.getTextOfLatestToast());
        assertFalse(host.activity.isFinishing());
        Exit_trap.arm();
        try {
            // An Exit thrown by the armed trap is caught so that the test can go on to check the
            // recorded status and that the activity is finishing.
            host.activity.onBackPressed();
        } catch (Exit_trap.Exit e) {
            // the process would end here
        } finally {
            Exit_trap.disarm();
        }
        assertEquals(0, (int) Exit_trap.status);
        assertTrue(host.activity.isFinishing());
    }
}
