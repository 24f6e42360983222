/*
 * Builds the settings screen: a main menu of four big buttons, each opening a panel of widgets for
 * click actions, cell sizes, colors or the in-game button bar. Each panel hangs its widgets off
 * one root label that starts off screen near x=10. Choosing a menu shrinks the four buttons into a
 * left column through hide_menu, slides that panel's root label in and slides the other three back
 * out. Widget callbacks write straight into the object returned by Setup.get, so changes are
 * stored as they are made rather than on exit. _state_menu records which panel is open and decides
 * what the back button does, and color pickers temporarily replace the active scene with a
 * Select_color_scene that hands control back when the pick is done.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Buttons_view;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_back;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_big_menu;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_left;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_select_color;
import ru.telrodex.IPcifry.Game.Scenes_objects.Numbers_list;
import ru.telrodex.IPcifry.Game.Scenes_objects.Panel;
import ru.telrodex.IPcifry.Game.Scenes_objects.ProgressBar_hor;
import ru.telrodex.IPcifry.Game.Scenes_objects.SpinButton_actions;
import ru.telrodex.IPcifry.Game.Scenes_objects.SpinButton_radio;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;

/**
 * All widgets are created in load_objects; the four init_menu_* methods must run before any
 * show/hide method or widget callback touches their fields.
 */
public class Settings_scene extends Scene {

    Button_big_menu btn_actions;
    Button_big_menu btn_colors;
    Button_big_menu btn_sizes;
    Button_big_menu btn_view;
    Button_back btn_back;
    /**
     * Main menu buttons in layout order; a button's position in this array is the index
     * hide_menu(selected) compares against, and the slot show_menu and hide_menu use for its y
     * position.
     */
    Button_big_menu[] buttons;

    /**
     * Which panel is open; only show_menu and the show_menu_* methods change it, and click_back
     * reads it.
     */
    public static final int STATE_MENU = 0;
    public static final int STATE_MENU_ACTIONS = 1;
    public static final int STATE_MENU_SIZES = 2;
    public static final int STATE_MENU_COLORS = 3;
    public static final int STATE_MENU_VIEW = 4;
    private int _state_menu = STATE_MENU;

    GameObject selected_button = null;  // Выбранная кнопка для передвижения
    int selected_button_order_index = 0;
    // Переменные для управления меню настройка действий
    ABC_label actions_label_select_action_on_hint;
    ABC_label actions_label_hint_none;
    ABC_label actions_label_hint_moveto;
    ABC_label actions_label_hint_click;
    ABC_label actions_label_show_scrollbar;
    ABC_label actions_label_scrollvar_none;
    ABC_label actions_label_scrollvar_show_read_only;
    ABC_label actions_label_scrollvar_show;
    ABC_label actions_label_always_add_button;
    ABC_label actions_label_can_scale;

    /**
     * Three mutually exclusive radios each; the index of the radio that is on equals the integer
     * value stored in Setup for that option.
     */
    SpinButton_radio[] actions_scrollbar_radio;
    SpinButton_radio[] actions_hint_click_radio;
    SpinButton_radio actions_always_add_radio;
    SpinButton_radio actions_can_scale_radio;

    // END
    // Переменные для меню размеров полей
    ProgressBar_hor sizes_progress_proportion;
    ProgressBar_hor sizes_progress_size_between;
    ProgressBar_hor sizes_progress_size_inside;

    Numbers_list sizes_numbers_list;
    /**
     * Digits shown in the size preview: bytes 1..9 followed by nine pairs 1,1 through 1,9, 27
     * entries in all.
     */
    ArrayList<Byte> sizes_array;

    ABC_label sizes_label_proportion;
    ABC_label sizes_label_preview;
    ABC_label sizes_label_size_between;
    ABC_label sizes_label_size_inside;

    // ENC ДЛЯ МЕНЮ РАЗМЕРОВ ПОЛЕЙ

    // Переменные для меню цветов
    private ABC_label colors_label_bg_color;
    private Button_select_color colors_btn_bg_color;
    private SpinButton_radio[] colors_mode_radio;
    private SpinButton_radio colors_numbers_diff_colors;
    private ABC_label colors_label_day_mode;
    private ABC_label colors_label_night_mode;
    private ABC_label colors_label_fg_color;
    private Button_select_color colors_btn_fg_color;
    private Button_select_color colors_btn_hint_color;
    private ABC_label colors_label_hint_color;
    private Button_left colors_btn_left;
    private Button_left colors_btn_right;
    private ABC_label colors_label_change_font;
    private ABC_label colors_label_numbers_diff_color;
    private Button_select_color colors_hint_visibility_preview;
    private ABC_label colors_label_hint_visibility;
    private ABC_label colors_label_border_visibility;
    private Numbers_list colors_numbers;
    private ProgressBar_hor colors_hint_visibility;
    private ProgressBar_hor colors_border_visibility;
    // END
    // Переменные для меню настройки вида окна игры

    private ABC_label view_label_title;
    private SpinButton_radio btn_radio_add;
    private ABC_label label_btn_add;
    private SpinButton_radio btn_radio_mix;
    private ABC_label label_btn_mix;
    private SpinButton_radio btn_radio_hint;
    private ABC_label label_btn_hint;
    private SpinButton_radio btn_radio_back;
    private ABC_label label_btn_back;
    private SpinButton_radio[] buttons_view;
    private ABC_label[] buttons_label;
    private Panel panel;
    private SpinButton_actions[] buttons_actions;
    private SpinButton_actions button_action_menu;



    public Settings_scene(Game game) {
        super(game);
    }

    @Override
    protected void load_objects(Game game) {
        // Screen title at y=7; it belongs to no panel and nothing moves it.
        add_object(new ABC_label(
                new PointF(0,7),
                get_context().getString(R.string.settings),
                new PointF(1,1),
                Color.WHITE));

        // Back button at the bottom; what it does depends on the current menu state, see
        // click_back.
        add_object(btn_back = new Button_back(new PointF(0,-7), new Runnable() {
            @Override
            public void run() {
                click_back();
            }
        }));

        // Each big button passes its own slot index to hide_menu so it is drawn larger than the
        // others, then opens its panel and closes the other three.
        add_object(btn_actions = new Button_big_menu(0, new PointF(0,4),new Runnable() {
            @Override
            public void run() {
                hide_menu(0);
                show_menu_actions();
                hide_menu_colors();
                hide_menu_sizes();
                hide_menu_view();
            }
        }));
        add_object(btn_sizes = new Button_big_menu(1, new PointF(0,0),new Runnable() {
            @Override
            public void run() {
                hide_menu(1);
                hide_menu_actions();
                show_menu_sizes();
                hide_menu_colors();
                hide_menu_view();
            }
        }));
        // btn_colors is built here but added to the scene only after the buttons array is set; it
        // starts at the same point as btn_view, which show_menu overrides at the end of
        // load_objects.
        btn_colors = new Button_big_menu(2, new PointF(0,-4),new Runnable() {
            @Override
            public void run() {
                hide_menu(2);
                hide_menu_actions();
                show_menu_colors();
                hide_menu_sizes();
                hide_menu_view();
            }
        });
        add_object(btn_view = new Button_big_menu(3, new PointF(0,-4),new Runnable() {
            @Override
            public void run() {
                hide_menu(3);
                hide_menu_actions();
                hide_menu_colors();
                hide_menu_sizes();
                show_menu_view();
            }
        }));

        // The order actions, sizes, colors, view must match the index each button's action passes
        // to hide_menu, or the wrong button is enlarged.
        buttons = new Button_big_menu[] { btn_actions, btn_sizes, btn_colors, btn_view };

        add_object(btn_colors);
        // Инициализация меню настройки действий
        init_menu_actions();
        // END/
        // Инициализация меню настройки размеров полей
        init_menu_sizes();
        // END//
        // Инициализация меню для настройки цветов
        init_menu_colors();
        // END////
        // Инициализация меню настройки вида окна
        init_menu_view();
        // END
        apply_text_color();
        // Runs after every panel is built, so the main menu layout starts from the constructor
        // positions and the state begins as STATE_MENU.
        show_menu();
    }

    /**
     * Recolors every plain label and horizontal progress bar with IPfunc.anticolor of the stored
     * background color, overriding the Color.WHITE given at construction. The test compares exact
     * classes, so subclasses of ABC_label or ProgressBar_hor keep their color. It runs at load,
     * after the background color is stored and after a color mode switch.
     */
    public void apply_text_color() {
        int text_color = IPfunc.anticolor(Setup.get(get_context()).get_background_color());

        for(int i=0;i<_objects.size();i++) {
            GameObject object = _objects.get(i);
            if(object.getClass() == ABC_label.class)
                object.set_color(text_color);
            if(object.getClass() == ProgressBar_hor.class)
                object.set_color(text_color);
        }
    }

    /**
     * Builds the click-action panel: a root label at x=10, three hint-click radios, three
     * scrollbar radios and two on/off toggles, each radio beside its caption. Everything is
     * parented to the root label, so show_menu_actions and hide_menu_actions move the whole panel
     * by moving that one label.
     */
    public void init_menu_actions() {
        actions_label_select_action_on_hint = new ABC_label(
                new PointF(10,6),
                get_context().getString(R.string.action_on_hint_click),
                Color.WHITE);
        // Captions are scaled with duration 0, so they appear at size at once; section titles use
        // height 0.5, option captions 0.4.
        actions_label_select_action_on_hint.scale_to(new PointF(0.3f, 0.5f),0);
        add_object(actions_label_select_action_on_hint);

        // The radios sit 1.25 units apart (y -1, -2.25, -3.5); the index each one passes to
        // actions_radio_hint_click is the value stored for the hint click action.
        actions_hint_click_radio = new SpinButton_radio[3];
        actions_hint_click_radio[0] = new SpinButton_radio(new PointF(1,-1), new Runnable() {
            @Override
            public void run() {
                actions_radio_hint_click(0);
            }
        });
        add_object(actions_hint_click_radio[0]);
        actions_label_hint_none = new ABC_label(new PointF(1.5f,-1), get_context().getString(R.string.none), Color.WHITE);
        actions_label_hint_none.scale_to(new PointF(0.3f,0.4f), 0);
        add_object(actions_label_hint_none);
        actions_hint_click_radio[1] = new SpinButton_radio(new PointF(1,-2.25f), new Runnable() {
            @Override
            public void run() {
                actions_radio_hint_click(1);
            }
        });
        add_object(actions_hint_click_radio[1]);
        actions_label_hint_moveto = new ABC_label(new PointF(1.5f, -2.25f), get_context().getString(R.string.move_to), Color.WHITE);
        actions_label_hint_moveto.scale_to(new PointF(0.3f, 0.4f), 0);
        add_object(actions_label_hint_moveto);

        actions_hint_click_radio[2] = new SpinButton_radio(new PointF(1,-3.5f), new Runnable() {
            @Override
            public void run() {
                actions_radio_hint_click(2);
            }
        });
        add_object(actions_hint_click_radio[2]);
        actions_label_hint_click = new ABC_label(new PointF(1.5f,-3.5f), get_context().getString(R.string.click), Color.WHITE);
        actions_label_hint_click.scale_to(new PointF(0.3f,0.4f), 0);
        add_object(actions_label_hint_click);

        // Parenting is done after all six objects exist; the loop covers exactly the three radios
        // of this group.
        actions_label_hint_none.set_parent(actions_label_select_action_on_hint);
        actions_label_hint_moveto.set_parent(actions_label_select_action_on_hint);
        actions_label_hint_click.set_parent(actions_label_select_action_on_hint);
        for(int i=0;i<3;i++)
            actions_hint_click_radio[i].set_parent(actions_label_select_action_on_hint);


        // Second section title; it also hangs off the first section's label, so both sections move
        // as one panel.
        actions_label_show_scrollbar = new ABC_label(new PointF(0,-5), get_context().getString(R.string.show_scrollbar), Color.WHITE);
        actions_label_show_scrollbar.scale_to(new PointF(0.3f, 0.5f),0);
        actions_label_show_scrollbar.set_parent(actions_label_select_action_on_hint);
        add_object(actions_label_show_scrollbar);
        // Same layout as the hint radios, continuing 1.25 units apart from y=-6 down to -8.5.
        actions_scrollbar_radio = new SpinButton_radio[3];
        actions_scrollbar_radio[0] = new SpinButton_radio(new PointF(1,-6), new Runnable() {
            @Override
            public void run() {
                actions_radio_scrollbar(0);
            }
        });
        add_object(actions_scrollbar_radio[0]);
        actions_label_scrollvar_none = new ABC_label(new PointF(1.5f,-6), get_context().getString(R.string.none), Color.WHITE);
        actions_label_scrollvar_none.scale_to(new PointF(0.3f,0.4f), 0);
        add_object(actions_label_scrollvar_none);
        actions_label_scrollvar_none.set_parent(actions_label_select_action_on_hint);

        actions_scrollbar_radio[1] = new SpinButton_radio(new PointF(1,-7.25f), new Runnable() {
            @Override
            public void run() {
                actions_radio_scrollbar(1);
            }
        });
        add_object(actions_scrollbar_radio[1]);
        actions_label_scrollvar_show_read_only = new ABC_label(new PointF(1.5f, -7.25f), get_context().getString(R.string.read_only), Color.WHITE);
        actions_label_scrollvar_show_read_only.scale_to(new PointF(0.3f,0.4f), 0);
        add_object(actions_label_scrollvar_show_read_only);
        actions_label_scrollvar_show_read_only.set_parent(actions_label_select_action_on_hint);

        actions_scrollbar_radio[2] = new SpinButton_radio(new PointF(1,-8.5f), new Runnable() {
            @Override
            public void run() {
                actions_radio_scrollbar(2);
            }
        });
        add_object(actions_scrollbar_radio[2]);
        actions_label_scrollvar_show = new ABC_label(new PointF(1.5f,-8.5f), get_context().getString(R.string.show), Color.WHITE);
        actions_label_scrollvar_show.scale_to(new PointF(0.3f,0.4f), 0);
        add_object(actions_label_scrollvar_show);
        actions_label_scrollvar_show.set_parent(actions_label_select_action_on_hint);

        for(int i=0;i<3;i++)
            actions_scrollbar_radio[i].set_parent(actions_label_select_action_on_hint);

        // Unlike the grouped radios, these two toggles flip their own state on each click; see
        // actions_radio_always_add and actions_radio_can_scale.
        add_object(actions_always_add_radio = new SpinButton_radio(new PointF(1,-10), new Runnable() {
            @Override
            public void run() {
                actions_radio_always_add();
            }
        }));
        actions_label_always_add_button = new ABC_label(new PointF(1.5f,-10), get_context().getString(R.string.always_add), Color.WHITE);
        actions_label_always_add_button.scale_to(new PointF(0.3f,0.4f), 0);
        actions_always_add_radio.set_parent(actions_label_select_action_on_hint);
        actions_label_always_add_button.set_parent(actions_label_select_action_on_hint);
        add_object(actions_label_always_add_button);

        add_object(actions_can_scale_radio = new SpinButton_radio(new PointF(1,-11.25f), new Runnable() {
            @Override
            public void run() {
                actions_radio_can_scale();
            }
        }));
        actions_label_can_scale = new ABC_label(new PointF(1.5f,-11.25f), get_context().getString(R.string.can_scale), Color.WHITE);
        actions_label_can_scale.scale_to(new PointF(0.3f,0.4f),0);
        actions_can_scale_radio.set_parent(actions_label_select_action_on_hint);
        actions_label_can_scale.set_parent(actions_label_select_action_on_hint);
        add_object(actions_label_can_scale);

        // Stored values are applied only once every radio exists, since the grouped handlers loop
        // over the arrays; those handlers also write the value back to Setup, storing the same
        // value again.
        Setup setup = Setup.get(get_game().get_context());
        actions_radio_hint_click(setup.get_hint_click_action());
        actions_radio_scrollbar(setup.get_show_scroll_bar());
        actions_always_add_radio.set_on(setup.is_add_button_enabled());
        actions_can_scale_radio.set_on(setup.is_can_scale());

    }

    /**
     * Slides the panel root from x=10 to x=-3 over 500 ms and marks the actions panel as open.
     */
    public void show_menu_actions() {
        set_state_menu(STATE_MENU_ACTIONS);
        actions_label_select_action_on_hint.move_to_x(-3,500);
    }

    /**
     * Returns the root to x=10, its off-screen start, without touching the menu state.
     */
    public void hide_menu_actions() {
        actions_label_select_action_on_hint.move_to_x(10,500);
    }

    public void on_move_button() {
    }

    public void start_move_button() {
    }

    public void stop_move_button() {
    }

    /**
     * Turns on only the radio whose index equals the argument and stores the argument; for 1 the
     * radios end up off, on, off. A value outside 0..2 turns all three off but is still passed to
     * Setup.
     */
    public void actions_radio_scrollbar(int selected_scrollbar) {
        for(int i=0;i<3;i++) {
            actions_scrollbar_radio[i].set_on(selected_scrollbar == i);
        }
        Setup.get(get_game().get_context()).set_show_scroll_bar(get_game().get_context(),selected_scrollbar);
    }

    /**
     * Same one-of-three logic as actions_radio_scrollbar, for the action taken when a hint is
     * clicked.
     */
    public void actions_radio_hint_click(int selected_hint) {
        for(int i=0;i<3;i++) {
            actions_hint_click_radio[i].set_on(selected_hint == i);
        }
        Setup.get(get_game().get_context()).set_hint_click_action(get_game().get_context(),selected_hint);
    }

    /**
     * Flips the toggle, then stores the state read back from it, so Setup receives what the radio
     * now shows.
     */
    public void actions_radio_can_scale() {
        actions_can_scale_radio.set_on(!actions_can_scale_radio.is_on());
        Setup.get(get_game().get_context()).set_can_scale(get_game().get_context(), actions_can_scale_radio.is_on());
    }

    /**
     * Same flip-and-store pattern as actions_radio_can_scale, for the always-add button setting.
     */
    public void actions_radio_always_add() {
        actions_always_add_radio.set_on(!actions_always_add_radio.is_on());
        Setup.get(get_game().get_context()).set_add_button_enabled(get_game().get_context(), actions_always_add_radio.is_on());
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void init_menu_sizes() {
        // Builds the size panel: three sliders edit the game's cell-size object, and a preview
        // list built from that object shows the result. Its root label starts at x=10 like the
        // other panels.
        sizes_label_proportion = new ABC_label(new PointF(10,6), get_context().getString(R.string.proportion), Color.WHITE);
        sizes_label_proportion.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(sizes_label_proportion);
        sizes_label_preview = new ABC_label(new PointF(1,-5.5f), get_context().getString(R.string.preview), Color.WHITE);
        sizes_label_preview.scale_to(new PointF(0.3f,0.5f),0);
        add_object(sizes_label_preview);
        sizes_label_preview.set_parent(sizes_label_proportion);

        // Pass f=0 adds bytes 1..9; pass f=1 adds a 1 before each digit, giving 1,1,1,2,...,1,9;
        // the list ends with 27 bytes.
        sizes_array = new ArrayList<>();
        for(int f=0;f<2;f++)
            for (int i = 1; i <= 9; i++) {
                if(f == 1)
                    sizes_array.add((byte)f);
                sizes_array.add((byte) i);
        }

        // The preview is built from get_game().get_cells_size(), the object update_preview writes
        // to before asking the list to re-fit.
        add_object(sizes_numbers_list = new Numbers_list(new PointF(-2.5f,-0.5f), new PointF(9,3), sizes_array,
                null, get_game().get_cells_size(), get_context()));
        sizes_numbers_list.set_parent(sizes_label_preview);
        // Proportion slider runs from 0.5 to 2.0, starting at the current proportional value;
        // every change calls update_preview, which writes all three slider values, not only this
        // one.
        add_object(sizes_progress_proportion = new ProgressBar_hor(new PointF(3.5f,-1), new PointF(7.0f,1), 0.5f, 2.0f,
                get_game().get_cells_size().get_proportional(), new Runnable() {
            @Override
            public void run() {
                update_preview();
            }
        }));
        sizes_progress_proportion.set_parent(sizes_label_proportion);

        sizes_label_size_between = new ABC_label(new PointF(0,-1.75f), get_context().getString(R.string.size_between), Color.WHITE);
        sizes_label_size_between.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(sizes_label_size_between);
        sizes_label_size_between.set_parent(sizes_label_proportion);
        // Border-gap slider uses 0.5..1.0 and sits at the same offset from its own label as the
        // proportion slider does from the panel root.
        add_object(sizes_progress_size_between = new ProgressBar_hor(new PointF(3.5f,-1), new PointF(7.0f,1), 0.5f, 1.0f,
                get_game().get_cells_size().get_border_rect_scale(), new Runnable() {
            @Override
            public void run() {
                update_preview();
            }
        }));
        sizes_progress_size_between.set_parent(sizes_label_size_between);

        sizes_label_size_inside = new ABC_label(new PointF(0,-3.5f), get_context().getString(R.string.size_inside), Color.WHITE);
        sizes_label_size_inside.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(sizes_label_size_inside);
        sizes_label_size_inside.set_parent(sizes_label_proportion);
        // Inner-text slider, same 0.5..1.0 range, attached to its label so both move together
        // under the panel root.
        add_object(sizes_progress_size_inside = new ProgressBar_hor(new PointF(3.5f,-1), new PointF(7.0f,1), 0.5f, 1.0f,
                get_game().get_cells_size().get_text_inside_scale(), new Runnable() {
            @Override
            public void run() {
                update_preview();
            }
        }));
        sizes_progress_size_inside.set_parent(sizes_label_size_inside);
    }

    /**
     * Pushes the three slider positions into the game's cell sizes, each setter also given the
     * context, then re-fits the preview into a 9x3 field so the new proportions show at once; all
     * three slider callbacks call it.
     */
    public void update_preview() {
        get_game().get_cells_size().update_proportional(sizes_progress_proportion.get_progress(),get_context());
        get_game().get_cells_size().set_border_rect_scale(sizes_progress_size_between.get_progress(), get_context());
        get_game().get_cells_size().set_text_inside_scale(sizes_progress_size_inside.get_progress(), get_context());
        sizes_numbers_list.resize_dest_field(new PointF(9,3));
    }

    /**
     * Builds the color panel. The Setup reference taken here is captured by the callbacks below.
     * Each Button_select_color gets two actions: the first opens the color picker for that button,
     * the second stores the button's color in Setup and refreshes whatever depends on it.
     */
    public void init_menu_colors() {
        Setup setup = Setup.get(get_context());
        colors_label_bg_color = new ABC_label(new PointF(10.5f, 4), get_context().getString(R.string.background), Color.WHITE);
        colors_label_bg_color.scale_to(new PointF(0.3f, 0.5f), 0);
        add_object(colors_label_bg_color);
        // Background color: storing it also reruns apply_text_color, because label text color is
        // derived from the background.
        colors_btn_bg_color = new Button_select_color(new PointF(-0.5f, -0.0f), setup.get_background_color(), new Runnable() {
            @Override
            public void run() {
                select_color(colors_btn_bg_color);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setup.set_background_color(colors_btn_bg_color.get_color_int(),get_context());
                apply_text_color();
            }
        });
        colors_btn_bg_color.set_parent(colors_label_bg_color);
        add_object(colors_btn_bg_color);

        // Radio 0 carries the day_mode caption and radio 1 the night_mode caption;
        // color_mode_click keeps exactly one of them on.
        colors_mode_radio = new SpinButton_radio[2];
        colors_mode_radio[0] = new SpinButton_radio(
                new PointF(1.5f, 1.5f),
                new Runnable() {
                    @Override
                    public void run() {
                        color_mode_click(0);
                    }
                }
        );
        colors_mode_radio[1] = new SpinButton_radio(new PointF(3f, 1.5f),
                new Runnable() {
                    @Override
                    public void run() {
                        color_mode_click(1);
                    }
                });
        add_object(colors_mode_radio[0]);
        add_object(colors_mode_radio[1]);
        colors_mode_radio[0].set_parent(colors_label_bg_color);
        colors_mode_radio[1].set_parent(colors_label_bg_color);

        colors_label_day_mode = new ABC_label(new PointF(-1f, 0f), get_context().getString(R.string.day_mode),
                1);
        colors_label_day_mode.scale_to(new PointF(0.3f, 0.5f), 0);

        add_object(colors_label_day_mode);
        // Each mode caption is parented to its own radio rather than the panel root; the radio
        // hangs off the root, so the caption still follows the panel.
        colors_label_day_mode.set_parent(colors_mode_radio[0]);
        colors_label_night_mode = new ABC_label(new PointF(0.5f, 0f), get_context().getString(R.string.night_mode),
                -1);
        colors_label_night_mode.scale_to(new PointF(0.3f, 0.5f), 0);
        add_object(colors_label_night_mode);
        colors_label_night_mode.set_parent(colors_mode_radio[1]);

        colors_label_fg_color = new ABC_label(
                new PointF(0f,-1.1f),
                get_context().getString(R.string.text_color), -1);
        colors_label_fg_color.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_fg_color);
        colors_label_fg_color.set_parent(colors_label_bg_color);

        // Text color: its store action only writes the color to Setup.
        colors_btn_fg_color = new Button_select_color(new PointF(-0.5f, 0f), setup.get_foreground_color(), new Runnable() {
            @Override
            public void run() {
                select_color(colors_btn_fg_color);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setup.set_foreground_color(colors_btn_fg_color.get_color_int(),get_context());
            }
        });
        colors_btn_fg_color.set_parent(colors_label_fg_color);
        add_object(colors_btn_fg_color);

        colors_label_hint_color = new ABC_label(
                new PointF(0f,-2.2f),
                get_context().getString(R.string.hint_color), -1);
        colors_label_hint_color.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_hint_color);
        colors_label_hint_color.set_parent(colors_label_bg_color);

        // Hint color: besides storing, it recolors the visibility preview swatch. That swatch is
        // created later in this method, which works because this action runs only after a pick,
        // once init_menu_colors has finished.
        colors_btn_hint_color = new Button_select_color(new PointF(-0.5f, 0f), setup.get_hint_color(), new Runnable() {
            @Override
            public void run() {
                select_color(colors_btn_hint_color);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setup.set_hint_color(colors_btn_hint_color.get_color_int(),get_context());
                colors_hint_visibility_preview.set_color(setup.get_hint_color());
            }
        });
        colors_btn_hint_color.set_parent(colors_label_hint_color);
        add_object(colors_btn_hint_color);

        colors_label_change_font = new ABC_label(
                new PointF(1.5f, -9.4f), get_context().getString(R.string.change_style), 0);
        colors_label_change_font.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_change_font);
        colors_label_change_font.set_parent(colors_label_bg_color);
        // The arrows step the numbers font by -1 or +1 through Setup; the right arrow is a
        // Button_left mirrored by scaling x by -1.
        colors_btn_left = new Button_left(new PointF(-2f, -9.4f), new Runnable() {
            @Override
            public void run() {
                setup.move_numbers_font(-1, get_context());
            }
        });
        add_object(colors_btn_left);
        colors_btn_left.set_parent(colors_label_bg_color);
        colors_btn_right = new Button_left(new PointF(5f, -9.4f), new Runnable() {
            @Override
            public void run() {
                setup.move_numbers_font(1, get_context());
            }
        });
        colors_btn_right.scale_to(new PointF(-1, 1), 0);
        add_object(colors_btn_right);
        colors_btn_right.set_parent(colors_label_bg_color);

        colors_label_numbers_diff_color = new ABC_label(
                new PointF(0f, -6.1f),
                get_context().getString(R.string.use_different_colors), -1);
        colors_label_numbers_diff_color.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_numbers_diff_color);
        colors_label_numbers_diff_color.set_parent(colors_label_bg_color);
        // A click flips the stored different-colors flag, read from Setup rather than from the
        // radio, and show_hide_different_colors updates both.
        colors_numbers_diff_colors = new SpinButton_radio(
                new PointF(-0.5f, 0f),
                new Runnable() {
                    @Override
                    public void run() {
                        show_hide_different_colors(! setup.is_use_different_colors());
                    }
                });
        add_object(colors_numbers_diff_colors);
        colors_numbers_diff_colors.set_parent(colors_label_numbers_diff_color);

        // Список цифр только для этого меню
        ArrayList<Byte> colors_numbers_array = new ArrayList<>();
        // Only i=0 runs, so the list holds the nine bytes 1..9, one per digit, and click index k
        // is digit k+1.
        for (int i = 0; i < 1; i++)

            for (int j = 1; j < 10; j++) {
                if(i > 0)
                    colors_numbers_array.add((byte) i);
                colors_numbers_array.add((byte) j);
            }

        add_object(colors_numbers = new Numbers_list(new PointF(-3, -0.7f), new PointF(9, 2f), colors_numbers_array,
                null, get_game().get_cells_size(), get_context()));
        colors_numbers.set_parent(colors_label_numbers_diff_color);
        // Tapping a digit opens a picker for that digit's color, but only for indexes 0..8 and
        // only while different colors are enabled.
        colors_numbers.click_action = new Runnable() {
            @Override
            public void run() {
                int index = colors_numbers.get_last_click_index();
                if (index < 0)
                    return;
                if (index > 8)
                    return;
                if (!setup.is_use_different_colors())
                    return;
                // Цифры, дающие в сумме 10, используют один цвет
                index = index > 4 ? 8 - index : index;
                select_color_diff_numbers(index);
            }
        };

        // Swatch without actions that previews the hint color at its stored opacity; the alpha
        // byte of get_hint_color_full is scaled to 0..1, so 128 gives about 0.5.
        colors_hint_visibility_preview = new Button_select_color(new PointF(-0.5f, -3.3f), setup.get_hint_color(),
                null, null);
        colors_hint_visibility_preview.alpha_to((float)Color.alpha(setup.get_hint_color_full())/255f, 0);
        add_object(colors_hint_visibility_preview);
        colors_hint_visibility_preview.set_parent(colors_label_bg_color);
        colors_label_hint_visibility = new ABC_label(
                new PointF(0f, -3.3f),
                get_context().getString(R.string.hint_visibility), -1);
        colors_label_hint_visibility.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_hint_visibility);
        colors_label_hint_visibility.set_parent(colors_label_bg_color);
        // Hint visibility slider from 0 to 1; each change stores the value and then re-reads the
        // full hint color, so the swatch opacity reflects what Setup holds after the update.
        add_object(colors_hint_visibility = new ProgressBar_hor(
                new PointF(3f, -0.5f),
                new PointF(6f, 0.8f),
                0f, 1f, setup.get_hint_visibility(), new Runnable() {
            @Override
            public void run() {
                setup.set_hint_visibily(colors_hint_visibility.get_progress(), get_context());
                colors_hint_visibility_preview.alpha_to((float)Color.alpha(setup.get_hint_color_full())/255f,0);
            }
        }));
        colors_hint_visibility.set_parent(colors_label_hint_visibility);

        colors_label_border_visibility = new ABC_label(
                new PointF(0f, -4.8f),
                get_context().getString(R.string.border_visibility), -1);
        colors_label_border_visibility.scale_to(new PointF(0.3f,0.5f), 0);
        add_object(colors_label_border_visibility);
        colors_label_border_visibility.set_parent(colors_label_bg_color);
        // Border visibility slider with the same 0..1 range; it only stores the value.
        add_object(colors_border_visibility = new ProgressBar_hor(
                new PointF(3f, -0.5f),
                new PointF(6, 0.8f),
                0f, 1f, setup.get_border_visibility(), new Runnable() {
            @Override
            public void run() {
                setup.set_border_visibility(colors_border_visibility.get_progress(), get_context());
            }
        }));
        colors_border_visibility.set_parent(colors_label_border_visibility);

        // Stored state is applied after all widgets exist; color_mode_click must come after the
        // three color buttons are built because it recolors them.
        show_hide_different_colors(setup.is_use_different_colors());
        color_mode_click(setup.get_color_mode());
    }

    /**
     * Keeps the radio and the stored flag in step; called at init, on each click and after each
     * mode change.
     */
    public void show_hide_different_colors(boolean on) {
        colors_numbers_diff_colors.set_on(on);
        Setup.get(get_context()).set_use_differect_colors(on, get_context());
    }

    /**
     * Marks the radio for mode and stores the mode, then re-reads the three button colors and the
     * different-colors flag from Setup after the change and recolors the labels.
     */
    public void color_mode_click(int mode) {
        Setup setup = Setup.get(get_context());
        for (int i = 0; i < colors_mode_radio.length; i++)
            colors_mode_radio[i].set_on(mode == i);
        setup.set_color_mode(mode, get_context());
        colors_btn_bg_color.set_color(setup.get_background_color());
        colors_btn_fg_color.set_color(setup.get_foreground_color());
        colors_btn_hint_color.set_color(setup.get_hint_color());
        show_hide_different_colors(setup.is_use_different_colors());
        update_colors();
        apply_text_color();
    }

    /**
     * Opens the color picker for btn. The scene switch runs on a new thread; the active scene is
     * remembered so the done action can hand the picked color to btn through set_color_and_action
     * and switch back. The two set_game_position calls bracket the switch.
     */
    public void select_color(GameObject btn) {
        get_game().set_game_position(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Scene curr_scene = get_game().active_scene;
                // The picker starts from btn's current color.
                final Select_color_scene temp = new Select_color_scene(get_game(), btn.get_color_int(), null);
                temp.action_on_done = new Runnable() {
                    @Override
                    public void run() {
                        btn.set_color_and_action(temp.get_color());
                        get_game().set_active_scene(curr_scene);
                    }
                };
                get_game().set_active_scene(temp);
                get_game().set_game_position(4);
            }
        }).start();
    }

    /**
     * Same picker flow as select_color, but for the shared digit color slot index_color (0..4 from
     * the digits click action); the starting color is read before the thread starts, and the
     * result goes straight to Setup.set_number_color.
     */
    public void select_color_diff_numbers(int index_color) {
        get_game().set_game_position(0);
        final int index = index_color;
        int temp_color = Setup.get(get_context()).get_number_color(index_color);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Scene curr_scene = get_game().active_scene;
                final Select_color_scene temp = new Select_color_scene(get_game(), temp_color, null);
                temp.action_on_done = new Runnable() {
                    @Override
                    public void run() {
                        Setup.get(get_context()).set_number_color(index, temp.get_color(), get_context());
                        get_game().set_active_scene(curr_scene);
                    }
                };
                get_game().set_active_scene(temp);
                get_game().set_game_position(4);
            }
        }).start();
    }

    /**
     * Builds the panel choosing which in-game buttons are shown: four toggles with captions, and a
     * Panel preview holding one SpinButton_actions per toggle plus a menu button. Each toggle
     * click flips its radio and re-lays out the preview through menu_view_buttons_update.
     */
    public void init_menu_view() {
        view_label_title = new ABC_label(
                new PointF(10, 5.5f), get_context().getString(R.string.buttons_visibility),
                Color.WHITE);
        view_label_title.scale_to(new PointF(0.3f, 0.5f), 0);
        add_object(view_label_title);
        add_object(btn_radio_add = new SpinButton_radio(new PointF(10, 4), new Runnable() {
            @Override
            public void run() {
                btn_radio_add.set_on(!btn_radio_add.is_on());
                menu_view_buttons_update();
            }
        }));
        btn_radio_add.set_parent(view_label_title);
        // Each caption starts parented to its radio, but the loop below reparents it to the title
        // and repositions it.
        label_btn_add = new ABC_label(new PointF(1, 4), get_context().getString(R.string.button_add), Color.WHITE);
        label_btn_add.scale_to(0.4f, 0);
        label_btn_add.set_parent(btn_radio_add);
        add_object(label_btn_add);

        add_object(btn_radio_mix = new SpinButton_radio(new PointF(10, 2), new Runnable() {
            @Override
            public void run() {
                btn_radio_mix.set_on(!btn_radio_mix.is_on());
                menu_view_buttons_update();
            }
        }));
        btn_radio_mix.set_parent(view_label_title);
        label_btn_mix = new ABC_label(new PointF(3, 2), get_context().getString(R.string.button_mix), Color.WHITE);
        label_btn_mix.scale_to(0.4f,0);
        label_btn_mix.set_parent(btn_radio_mix);
        add_object(label_btn_mix);

        add_object(btn_radio_hint = new SpinButton_radio(new PointF(10, 0), new Runnable() {
            @Override
            public void run() {
                btn_radio_hint.set_on(!btn_radio_hint.is_on());
                menu_view_buttons_update();
            }
        }));
        btn_radio_hint.set_parent(view_label_title);
        label_btn_hint = new ABC_label(new PointF(10.5f, 0), get_context().getString(R.string.button_hint), Color.WHITE);
        label_btn_hint.scale_to(0.4f, 0);
        label_btn_hint.set_parent(btn_radio_hint);
        add_object(label_btn_hint);

        add_object(btn_radio_back = new SpinButton_radio(new PointF(10, -2), new Runnable() {
            @Override
            public void run() {
                btn_radio_back.set_on(!btn_radio_back.is_on());
                menu_view_buttons_update();
            }
        }));
        btn_radio_back.set_parent(view_label_title);
        label_btn_back = new ABC_label(new PointF(10.5f, -2), get_context().getString(R.string.button_back), Color.WHITE);
        label_btn_back.scale_to(0.4f, 0);
        label_btn_back.set_parent(btn_radio_back);
        add_object(label_btn_back);

        // Parallel arrays: slot i of buttons_view, buttons_label and buttons_actions all refer to
        // index i of Setup's Buttons_view.
        buttons_view = new SpinButton_radio[]{btn_radio_add, btn_radio_mix, btn_radio_hint, btn_radio_back};
        buttons_label = new ABC_label[]{label_btn_add, label_btn_mix, label_btn_hint, label_btn_back};

        // Sets each toggle from the stored visibility and stacks toggles and captions 1.3 units
        // apart from y=-1.5, overriding the constructor positions; i=2 lands at y=-4.1.
        for (int i = 0; i < buttons_view.length; i++) {
            buttons_view[i].set_on(Setup.get(get_context()).get_buttons_view().is_visible(i));
            buttons_view[i].move_to(new PointF(0, -1.5f - i * 1.3f), 0);
            buttons_label[i].set_parent(view_label_title);
            buttons_label[i].move_to(new PointF(0.5f, -1.5f - i * 1.3f), 0);
        }
        panel = new Panel(new PointF(2, -10), new PointF(9, -1.4f));
        panel.set_parent(view_label_title);
        add_object(panel);

        // Preview buttons start switched on and receive their slot index as the third constructor
        // argument; button_action_menu receives 4, one past the last slot.
        buttons_actions = new SpinButton_actions[buttons_view.length];
        for (int i = 0; i < buttons_actions.length; i++) {
            SpinButton_actions sbtn = new SpinButton_actions(new PointF(i + 0, 0), new PointF(1, 1),
                    i, null);
            sbtn.set_on(true);
            buttons_actions[i] = sbtn;
            sbtn.set_parent(panel);
            add_object(sbtn);
        }
        button_action_menu = new SpinButton_actions(new PointF(buttons_actions.length + 0, 0),
                new PointF(1, 1), 4, null);
        button_action_menu.set_parent(panel);
        add_object(button_action_menu);

        // First layout of the preview; it also stores the visibility read from the toggles and
        // saves Setup.
        menu_view_buttons_update();
    }

    // Возвращает индекс видимой кнопки по координате x точки xy_dest, -1 если кнопка не найдена
    private int get_buttons_view_index_by_coord(PointF xy_dest) {
        int visible_kolvo = 0;
        for (int i = 0; i < buttons_view.length; i++) {
            Setup.get(get_context()).get_buttons_view().set_visible(i, buttons_view[i].is_on());
            if (buttons_view[i].is_on())
                visible_kolvo++;
        }
        float start = 0 - ((1.2f * visible_kolvo) / 2 - 0.6f);
        int index = 0;
        Buttons_view buttons_view = Setup.get(get_context()).get_buttons_view();
        for (int i = 0; i < this.buttons_view.length; i++) {
            for (int j = 0; j < this.buttons_view.length; j++) {
                if (buttons_view.get_button_index(j) == i) {
                    index = j;
                }
            }

            SpinButton_actions btn = buttons_actions[index];
            {
                if (buttons_view.is_visible(index)) {
                    if (xy_dest.x >= start - 0.6f && xy_dest.x <= start + 0.6f)
                        return index;
                    start += 1.2f;
                }
            }
        }
        return -1;
    }

    /**
     * Copies each toggle's state into Setup's Buttons_view and saves, then spreads the visible
     * preview buttons evenly over 8 units from x=-4 and shrinks hidden ones to zero, over 100 ms.
     * With 3 visible the step is 8/3≈2.67 and they land at -4, -1.33 and 1.33; the menu button
     * sits at x=4.
     */
    public void menu_view_buttons_update() {
        int visible_kolvo = 0;
        float width = 8;

        for (int i = 0; i < buttons_view.length; i++) {
            Setup.get(get_context()).get_buttons_view().set_visible(i, buttons_view[i].is_on());
            if (buttons_view[i].is_on())
                visible_kolvo++;
        }
        Log.d("iplus32", "VISIBLE KOLVO = " + String.valueOf(visible_kolvo));

        Setup.get(get_context()).save(get_context());
        float start = -4;
        // With no toggle on, this float division gives infinity, but no button is then placed with
        // it.
        width = 8f / visible_kolvo;
        int index = 0;
        Buttons_view buttons_view = Setup.get(get_context()).get_buttons_view();
        // Walks layout slots in order; for slot i the inner loop finds the button j whose stored
        // order index is i, so the preview follows the order kept in Buttons_view rather than the
        // array order.
        for (int i = 0; i < this.buttons_view.length; i++) {
            for (int j = 0; j < this.buttons_view.length; j++) {
                if (buttons_view.get_button_index(j) == i) {
                    index = j;
                }
            }

            SpinButton_actions btn = buttons_actions[index];
            {
                if (buttons_view.is_visible(index)) {
                    btn.scale_to(1.0f, 100);
                    btn.move_to(new PointF(start, 0.1f), 100);
                    start += width;
                } else {
                    btn.scale_to(0.0f, 100);
                }
            }
        }
        button_action_menu.move_to(new PointF(4, 0.1f), 0);
    }


////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void set_state_menu(int state_menu) {
        // Only show_menu and the show_menu_* methods set the state; the hide methods leave it
        // unchanged.
        _state_menu = state_menu;
    }

    public int get_state_menu() {
        return _state_menu;
    }

    /// Движения экрана скрытия и показа всех кнопок меню
    public void hide_menu(int selected) {
        // Shrinks the selected button to 0.4 and the rest to 0.25 and stacks them at x=-3.6 from
        // y=5.5 down in steps of about 1.6 (5.5, 3.9, 2.3, 0.7), over 500 ms.
        for(int i=0;i<buttons.length;i++) {
            Button_big_menu btn = buttons[i];
            btn.scale_to(selected == i ? 0.4f : 0.25f,500);
            btn.move_to(new PointF(-3.6f,5.5f-i*1.5999999f), 500);
        }
    }

    public void show_menu() {
        // Spreads the buttons over 8 units: the step is 8/(4-1)≈2.67, so y is 4, 1.33, -1.33 and
        // -4 at scale 0.65; the state then returns to STATE_MENU.
        float width = 8f;
        width /= buttons.length - 1.f;
        for(int i=0;i<buttons.length;i++) {
            Button_big_menu btn = buttons[i];
            btn.scale_to(0.65f, 500);
            btn.move_to(new PointF(0, 4f - i * width), 500);
        }
        set_state_menu(STATE_MENU);
    }

    public void show_menu_colors() {
        // The colors root slides in to x=-1.5; it starts at 10.5, slightly right of the hide
        // target of 10.
        colors_label_bg_color.move_to_x(-1.5f,500);
        set_state_menu(STATE_MENU_COLORS);
    }

    public void hide_menu_colors() {
        colors_label_bg_color.move_to_x(10f,500);
    }

    public void show_menu_sizes() {
        // Slides the size panel in to x=-3 and marks it open; hide_menu_sizes sends it back to
        // x=10.
        sizes_label_proportion.move_to_x(-3f,500);
        set_state_menu(STATE_MENU_SIZES);
    }

    public void hide_menu_sizes() {
        sizes_label_proportion.move_to_x(10,500);
    }

    public void show_menu_view() {
        // Slides the button-visibility panel in to x=-2 and marks it open; hide_menu_view sends it
        // back to x=10.
        view_label_title.move_to_x(-2,500);
        set_state_menu(STATE_MENU_VIEW);
    }

    public void hide_menu_view() {
        view_label_title.move_to_x(10,500);
    }

    public void update_colors(){

    }
    private void click_back() {
        // From the main menu, back leaves to the start screen; from a panel it hides all four
        // panels regardless of which is open and restores the main menu, which also resets the
        // state.
        if(get_state_menu() == STATE_MENU) {
            get_game().load_start_screen();
        } else {
            hide_menu_actions();
            hide_menu_colors();
            hide_menu_sizes();
            hide_menu_view();
            show_menu();
        }

    }
}
