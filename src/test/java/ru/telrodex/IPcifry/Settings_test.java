/*
 * Robolectric tests open each of the four settings submenus from a running game by tapping menu
 * coordinates, then reach the scene's private controls by name through Game_host.field. After a
 * control is changed, the test checks the matching Setup or CellSize value. Persistence is shown
 * by going back to the main menu and reopening the submenu, by loading a new CellSize, or by
 * reloading Setup after the statics are reset. The colour picker returns to the settings scene
 * without changing the game position, so returning is detected by the class of the active scene.
 */
package ru.telrodex.IPcifry;

import android.graphics.PointF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Game.CellSize;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.Game.Scenes.Settings_scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button;
import ru.telrodex.IPcifry.Game.Scenes_objects.Numbers_list;
import ru.telrodex.IPcifry.Game.Scenes_objects.SpinButton_radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The four settings submenus: actions, sizes, colours and view. Each value is saved and shown
 * again when the settings reopen.
 */
@RunWith(RobolectricTestRunner.class)
public class Settings_test {
    static final byte[] BOARD = Game_screen_test.bytes(Game_screen_test.ROW_PAIR);
    // the big menu buttons, top to bottom
    static final float ACTIONS = 4, SIZES = 1.33f, COLORS = -1.33f, VIEW = -4;

    private Game_host host;

    @After
    public void tear_down() {
        // No exit path is taken here, so the activity is finished unconditionally.
        if (host != null) host.finish();
    }

    private Setup setup() {
        return Setup.get(host.activity);
    }

    private Settings_scene settings() {
        return (Settings_scene) Game_host.game().get_active_scene();
    }

    /**
     * T is inferred from the caller's assignment or cast, so a wrong field name or type surfaces
     * only when the value is used.
     */
    private <T> T get(String name) {
        return Game_host.field(settings(), name);
    }

    /**
     * From the game screen through the main menu into a submenu of the settings.
     */
    private void open_submenu(float y) {
        host.tap(4, -7.37f);
        enter_submenu(y);
    }

    /**
     * Back to the settings menu, back to the main menu, into the same submenu again.
     */
    private void reopen_submenu(float y) {
        // The first (0, -7) returns from the submenu to the settings menu; 700 ms lets it slide in
        // before the second back goes to the main menu.
        host.tap(0, -7);
        host.idle(700);
        host.tap(0, -7);
        enter_submenu(y);
    }

    private void enter_submenu(float y) {
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(0, -1);
        host.wait_for_position(Game.GAME_POSITION_SETTINGS);
        host.tap(0, y);
        host.idle(700);
    }

    /**
     * A swatch or digit opens the colour picker; a touch in its triangle, then Back.
     */
    private void pick_colour(PointF at) {
        host.tap(at.x, at.y);
        host.wait_for_position(Game.GAME_POSITION_BACKGROUND_COLOR_SELECTOR);
        // (0, 0) lies in the picker's triangle, so the colour changes; (0, -7) is the picker's
        // back button.
        host.tap(0, 0);
        host.tap(0, -7);
        back_in_settings();
    }

    /**
     * The picker hands back to the settings scene; the game position stays at the picker's.
     */
    private void back_in_settings() {
        host.wait_until(() -> Game_host.game().get_active_scene() instanceof Settings_scene);
        // The extra 300 ms lets the settings scene finish appearing before the next tap.
        host.idle(300);
    }

    @Test
    public void actions_radios_are_saved_and_shown_again() {
        host = Game_host.start_game(BOARD);
        open_submenu(ACTIONS);
        SpinButton_radio[] hint = get("actions_hint_click_radio");
        SpinButton_radio[] bar = get("actions_scrollbar_radio");
        // hint[1] selects HINT_CLICK_ACTION_MOVE_TO and bar[2] selects SHOW_SCROLLBAR_SHOW. The
        // two toggles' prior states are read first because the test only expects each tap to
        // invert them.
        host.tap(hint[1]);
        host.tap(bar[2]);
        boolean always_add = setup().is_add_button_enabled();
        boolean can_scale = setup().is_can_scale();
        host.tap((GameObject) get("actions_always_add_radio"));
        host.tap((GameObject) get("actions_can_scale_radio"));
        assertEquals(Setup.HINT_CLICK_ACTION_MOVE_TO, setup().get_hint_click_action());
        assertEquals(Setup.SHOW_SCROLLBAR_SHOW, setup().get_show_scroll_bar());
        assertEquals(!always_add, setup().is_add_button_enabled());
        assertEquals(!can_scale, setup().is_can_scale());

        reopen_submenu(ACTIONS);
        hint = get("actions_hint_click_radio");
        bar = get("actions_scrollbar_radio");
        // Each radio group must have exactly one member on after reopening.
        assertTrue(hint[1].is_on() && !hint[0].is_on() && !hint[2].is_on());
        assertTrue(bar[2].is_on() && !bar[0].is_on() && !bar[1].is_on());
        assertEquals(!always_add, ((SpinButton_radio) get("actions_always_add_radio")).is_on());
        assertEquals(!can_scale, ((SpinButton_radio) get("actions_can_scale_radio")).is_on());
    }

    @Test
    public void size_sliders_save_cell_sizes_and_the_preview_follows() {
        host = Game_host.start_game(BOARD);
        open_submenu(SIZES);
        CellSize size = Game_host.game().get_cells_size();
        Numbers_list preview = get("sizes_numbers_list");
        // The vertical distance between preview cells 0 and 9 must change once the sliders move.
        float preview_row = preview.get_cell_coords(0).y - preview.get_cell_coords(9).y;
        // Slider fractions 0.8, 0.2 and 0.8 are expected to give a proportion of 1.7, a border
        // scale of 0.6 and a text scale of 0.9, each within 0.05.
        host.tap_slider(get("sizes_progress_proportion"), 0.8f);
        host.tap_slider(get("sizes_progress_size_between"), 0.2f);
        host.tap_slider(get("sizes_progress_size_inside"), 0.8f);
        assertEquals(1.7f, size.get_proportional(), 0.05f);
        assertEquals(0.6f, size.get_border_rect_scale(), 0.05f);
        assertEquals(0.9f, size.get_text_inside_scale(), 0.05f);
        assertNotEquals(preview_row, preview.get_cell_coords(0).y - preview.get_cell_coords(9).y, 0.001f);

        // A new CellSize loaded from the activity reads the stored values, which must match the
        // live ones.
        CellSize saved = new CellSize();
        saved.load(host.activity);
        assertEquals(size.get_proportional(), saved.get_proportional(), 0.001f);
        assertEquals(size.get_border_rect_scale(), saved.get_border_rect_scale(), 0.001f);
        assertEquals(size.get_text_inside_scale(), saved.get_text_inside_scale(), 0.001f);
    }

    @Test
    public void colour_settings_are_saved_for_the_current_mode() {
        host = Game_host.start_game(BOARD);
        open_submenu(COLORS);
        SpinButton_radio[] mode = get("colors_mode_radio");
        // The subtraction flips between modes 0 and 1, so mode 0 gives 1.
        int other = 1 - setup().get_color_mode();
        host.tap(mode[other]);
        assertEquals(other, setup().get_color_mode());

        int background = setup().get_background_color();
        pick_colour(((GameObject) get("colors_btn_bg_color")).get_position());
        assertNotEquals(background, setup().get_background_color());
        int text = setup().get_foreground_color();
        pick_colour(((GameObject) get("colors_btn_fg_color")).get_position());
        assertNotEquals(text, setup().get_foreground_color());
        int hint = setup().get_hint_color();
        pick_colour(((GameObject) get("colors_btn_hint_color")).get_position());
        assertNotEquals(hint, setup().get_hint_color());

        // digit 3 and its complement 7 share a colour
        int three = setup().get_number_color(2);
        Numbers_list digits = get("colors_numbers");
        pick_colour(digits.get_cell_coords(6));
        assertNotEquals(three, setup().get_number_color(2));

        boolean different = setup().is_use_different_colors();
        host.tap((GameObject) get("colors_numbers_diff_colors"));
        assertEquals(!different, setup().is_use_different_colors());

        int font = setup().get_numbers_font();
        host.tap((GameObject) get("colors_btn_right"));
        // Font switching wraps around. With 4 fonts and font 3, right gives 0, and two lefts give
        // 2, which is (3 + 4 - 1) % 4.
        assertEquals((font + 1) % setup().get_fonts_count(), setup().get_numbers_font());
        host.tap((GameObject) get("colors_btn_left"));
        host.tap((GameObject) get("colors_btn_left"));
        assertEquals((font + setup().get_fonts_count() - 1) % setup().get_fonts_count(), setup().get_numbers_font());

        host.tap_slider(get("colors_hint_visibility"), 0.9f);
        host.tap_slider(get("colors_border_visibility"), 0.1f);
        assertEquals(0.9f, setup().get_hint_visibility(), 0.05f);
        assertEquals(0.1f, setup().get_border_visibility(), 0.05f);

        // saved: a fresh load reads the same
        Game_host.reset_statics();
        Setup saved = Setup.get(host.activity);
        assertEquals(other, saved.get_color_mode());
        assertEquals(setup().get_background_color(), saved.get_background_color());
        assertEquals(setup().get_number_color(2), saved.get_number_color(2));
        assertEquals(0.9f, saved.get_hint_visibility(), 0.05f);
    }

    @Test
    public void view_toggles_decide_the_game_screen_buttons() {
        host = Game_host.start_game(BOARD);
        open_submenu(VIEW);
        SpinButton_radio[] toggles = get("buttons_view");
        // Tapping toggles 1 and 3 leaves only 0 and 2 reporting visible.
        host.tap(toggles[1]);
        host.tap(toggles[3]);
        Buttons_view view = setup().get_buttons_view();
        assertTrue(view.is_visible(0) && !view.is_visible(1) && view.is_visible(2) && !view.is_visible(3));

        reopen_submenu(VIEW);
        toggles = get("buttons_view");
        assertTrue(toggles[0].is_on() && !toggles[1].is_on() && toggles[2].is_on() && !toggles[3].is_on());

        Game_host.game().load_screen_game();
        host.wait_for_position(Game.GAME_POSITION_GAME);
        ArrayList<Button> shown = host.level().buttons;
        // The game screen's button list has three entries, among them add and hint but neither mix
        // nor undo.
        assertEquals(3, shown.size());
        assertTrue(shown.contains(host.level().btn_add) && shown.contains(host.level().btn_hint));
        assertFalse(shown.contains(host.level().btn_mix) || shown.contains(host.level().btn_undo));
    }
}
