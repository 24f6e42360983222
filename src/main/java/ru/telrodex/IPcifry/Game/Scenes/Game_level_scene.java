/*
 * Runs one level's screen: a scrolling grid of numbers, a top bar with an info label, a clock and
 * the elapsed time, and a bottom row of action buttons, with touches routed to each. Taps on cells
 * go through click_on_cells, which either follows a hint arrow or pairs two picked cells and
 * passes a valid pair to the game data. The action buttons also act on the game data, and all
 * except the main menu return early unless its state is STATE_NORMAL. After each change,
 * update_buttons re-reads the game data to toggle buttons, refresh the info label and clamp the
 * list. One-finger drags scroll the list vertically, two-finger pinches rescale its cells, and a
 * background thread running from on_resume to on_pause counts play time each second.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.GameLevel;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button;
import ru.telrodex.IPcifry.Game.Scenes_objects.Clock;
import ru.telrodex.IPcifry.Game.Scenes_objects.Icon_targets;
import ru.telrodex.IPcifry.Game.Scenes_objects.Numbers_list;
import ru.telrodex.IPcifry.Game.Scenes_objects.Panel;
import ru.telrodex.IPcifry.Game.Scenes_objects.Roundrect;
import ru.telrodex.IPcifry.Game.Scenes_objects.Scrollbar_vert;
import ru.telrodex.IPcifry.Game.Scenes_objects.SpinButton_actions;
import ru.telrodex.IPcifry.Game.Scenes_objects.SpinButton_redo;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.MainActivity;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;
import ru.telrodex.IPcifry.Tsound_lib;

/**
 * Level scene in world units: x from -4.5 to 4.5, the list's top at y 7.3, and a list viewport
 * screen_height - top_panel_height - bottom_panel_height high, 13.9 units.
 */
public class Game_level_scene extends Scene{
    /**
     * Layout heights in world units, read by load_objects, check_numbers_list_position and
     * update_scrollbar_data. Each of them works out the list viewport as screen_height minus both
     * panel heights.
     */
    public final static float screen_height = 16;
    public final static float top_panel_height = 0.7f;
    public final static float bottom_panel_height = 1.4f;

    public ABC_label targets_counter;
    public Icon_targets targets_counter_icon;
    public Panel panel_bottom;
    public Panel panel_top;
    public Scrollbar_vert scrollbar;

    public Numbers_list numbers_list;

    GameLevel _level = null;

    ABC_label player_score = null;
    ABC_label player_arrows_in_quiver = null;
    public ABC_label level_index = null;
    public ABC_label label_numbers_count;
    public Clock clock;
    public ABC_label label_time;
    /**
     * The int given to each SpinButton_actions constructor (0 to 4) is the same index that
     * load_objects passes to the buttons-view visibility check for the first four.
     */
    public SpinButton_actions btn_add;
    public SpinButton_actions btn_mix;
    public SpinButton_actions btn_hint;
    public SpinButton_actions btn_undo;
    public SpinButton_redo btn_redo;
    public SpinButton_actions btn_main_menu;

    /**
     * Bottom-row buttons in display order, with buttons_pos holding the target position at the
     * same index. update_buttons walks both lists together, so they must stay the same length.
     */
    public ArrayList<Button> buttons;
    public ArrayList<PointF> buttons_pos;


    /**
     * Values for _game_level_state. This class only stores and returns the value through its
     * getter and setter; nothing shown here branches on it.
     */
    public static final int GLS_DEFAULT = 0;
    public static final int GLS_GO_TO_NEXT_LEVEL = 1;
    public static final int GLS_GO_TO_GAME_OVER = 2;

    private int _game_level_state = GLS_DEFAULT;


    public Game_level_scene(Game game) {
        super(game);

    }

    public int get_game_level_state(){
        return _game_level_state;
    }
    public void set_game_level_state(int state){
        _game_level_state = state;
    }






    /**
     * Builds every scene object and wires its action. The buttons start off-screen at y -15, and
     * the update_buttons call at the end slides them into the bottom row.
     */
    @Override
    protected void load_objects(final Game game) {

        // The width kept for the scrollbar. With SHOW_SCROLLBAR_NONE, the list uses the full width
        // of 9 and the bar has zero width.
        float scrollbar_width;
        if (Setup.get(game.get_context()).get_show_scroll_bar()==Setup.SHOW_SCROLLBAR_NONE)
            scrollbar_width = 0;
        else
            scrollbar_width = 0.5f;
        // The list's top sits at y 7.3 and its left edge at the saved cell position. It is given
        // the game data's numbers and its selected pair index list, then scrolled at once to the
        // top position stored in the cell sizes, which mouse_up_event rewrites after every
        // release.
        numbers_list = new Numbers_list(new PointF(game.get_cells_size().get_position_left(),7.3f),
                new PointF(9-scrollbar_width, screen_height - top_panel_height - bottom_panel_height), game.get_game_data().get_numbers(),
                game.get_game_data().get_summary_info().get_selected_pairs_indexes(),
                game.get_cells_size(), this.get_context());
        numbers_list.move_to_y(game.get_cells_size().get_start_top_position(), 0);
        // Taps on the list forward the tapped cell index to click_on_cells. A negative index means
        // no cell was hit, and taps are ignored outside STATE_NORMAL.
        numbers_list.click_action = new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                if (numbers_list.get_last_click_index()>-1) {
                click_on_cells(numbers_list.get_last_click_index());
                }
            }
        };
        add_object(numbers_list);

        // x = 4.5 - scrollbar_width/2 centres the bar in the strip at the right edge.
        add_object(scrollbar = new Scrollbar_vert(new PointF(4.5f - scrollbar_width/2,0.35f), scrollbar_width,
                screen_height - top_panel_height - bottom_panel_height, 0, 10, 5, new Runnable() {
            @Override
            public void run() {
                // Dragging the bar reports its progress as a list top y, which is clamped before
                // the list moves. Unless the setting is SHOW_SCROLLBAR_SHOW, dragging the bar
                // leaves the list where it is.
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                if (Setup.get(_context).get_show_scroll_bar()==Setup.SHOW_SCROLLBAR_SHOW)
                numbers_list.move_to_y(check_numbers_list_position(new PointF(numbers_list.get_position().x, scrollbar.get_move_progress())).y, 0);
            }
        }, Setup.get(game.get_context()).get_foreground_color()));
        panel_bottom = new Panel(new PointF(0,-7.3f), new PointF(9, bottom_panel_height));
        panel_top  = new Panel(new PointF (0, 7.65f), new PointF(9,-top_panel_height));
        // mouse_down_event tests touches against both panels and the scrollbar, so presses that
        // land on them never start a list drag.
        add_object(panel_bottom);
        add_object(panel_top);

        label_numbers_count = new ABC_label(new PointF(-4.5f, 7.65f), "0", Color.WHITE);
        label_numbers_count.set_update_profile_rect_flag(true);
        label_numbers_count.scale_to(new PointF(0.25f, 0.5f), 0);
        // Tapping the info label advances the stored info index. It then resets the cached
        // show_info_index to -1, so the show_info call inside update_buttons reads the new value
        // from setup.
        label_numbers_count.click_action = new Runnable() {
            @Override
            public void run() {
                Setup.get(_context).next_show_info_index(_context);
                show_info_index = -1;
                update_buttons();
            }
        };
        add_object(label_numbers_count);


        // The clock and label_time start from the saved play time. The timer thread started in
        // on_resume updates both once a second.
        clock = new Clock(new PointF(1.8f, 7.65f), new PointF(1f,1f), get_game().get_game_data().get_statistika().get_time());
        clock.scale_to(0.5f, 0);
        add_object(clock);

        label_time = new ABC_label(new PointF(2f, 7.65f), "0", Color.WHITE);
        label_time.scale_to(new PointF(0.25f, 0.5f), 0);
        add_object(label_time);



        // Button 0 appends numbers. It is refused while the loop mix flag is set, outside
        // STATE_NORMAL, or when neither the game data nor the setup enables adding. total_numbers
        // is read before add runs, so with 30 live numbers the message reads ": 30", the count
        // before the new numbers.
        btn_add = new SpinButton_actions(new PointF(0, -15), new PointF(1f, 1), 0, new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_summary_info().is_mix_flag()) return;
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                if ((!get_game().get_game_data().get_summary_info().is_add_button_enable())&&(!Setup.get(_context).is_add_button_enabled())) return;

                final int total_numbers = get_game().get_game_data().get_summary_info().get_live_numbers();

                game.get_game_data().add(get_context());
                final String s = String.format("%s: %s", get_context().getString(R.string.numbers_added), String.valueOf(total_numbers));

                // The message and its backing rect rise from y -10 to -4 over 500 ms. A scale step
                // from 0.3 to 0.301 then acts as a 1000 ms pause, after which both grow and fade
                // over 1000 ms and are removed with die().
                final ABC_label tmp = new ABC_label(new PointF(0, -10), s,
                        new PointF(.3f, .3f), Setup.get(_context).get_foreground_color(), 0);
                tmp.move_to_y(-4f, 500, new Runnable() {
                    @Override
                    public void run() {
                        tmp.scale_to(.301f, 1000, new Runnable() {
                            @Override
                            public void run() {
                                tmp.scale_to(.5f, 1000);
                                tmp.alpha_to(0, 1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        tmp.die();
                                    }
                                });
                            }
                        });
                    }
                });

                // The rect width follows the text length: a 20-character message gives (1 + 20) *
                // 0.3 = 6.3 units, at a fixed height of 0.6.
                final Roundrect rr = new Roundrect(new PointF(0, -10), new PointF((1 + s.length()) * .3f, 0.6f),
                        Setup.get(_context).get_background_color());
                rr.move_to_y(-4f , 500, new Runnable() {
                    @Override
                    public void run() {
                        rr.scale_to(1.01f, 1000, new Runnable() {
                            @Override
                            public void run() {
                                rr.scale_to(1.661129568106312f, 1000);
                                rr.alpha_to(0, 1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        rr.die();
                                    }
                                });
                            }
                        });
                    }
                });
                add_object(rr);

                add_object(tmp);

            }
        });


        // Button 1 mixes the numbers. When MainActivity reports a mix video ad as downloaded, the
        // sound, the statistics update and the mix run only in the callback passed to
        // show_video_ads; otherwise they run at once. Both paths clear the pending first pick
        // before mixing, so a half-made pair does not carry over to the moved cells.
        btn_mix = new SpinButton_actions(new PointF(0, -15), new PointF(1f, 1), 1, new Runnable() {
            @Override
            public void run() {
                if (!get_game().get_game_data().is_can_mix()) return;
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                if (!((MainActivity)get_context()).isVideo_mix_ads_downloaded()) {
                    Tsound_lib.get(_context).play_mix_sound();
                    get_game().get_statistika().button_mix_inc(_context);
                    numbers_list.clear_first_click_index();
                    game.get_game_data().mix(get_context());
                } else {
                    ((MainActivity)_context).show_video_ads(new Runnable() {
                        @Override
                        public void run() {
                            Tsound_lib.get(_context).play_mix_sound();
                            get_game().get_statistika().button_mix_inc(_context);
                            numbers_list.clear_first_click_index();
                            game.get_game_data().mix(get_context());
                        }
                    });
                }

            }
        });


        // A short press advances to the next hint, copies the selected pair indexes into an array
        // and scrolls the list to them. The sound and the hint counter fire only when the
        // selection is non-empty, but move_to_hints is called even with an empty array.
        btn_hint = new SpinButton_actions(new PointF(0, -15), new PointF(1f, 1), 2, new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                game.get_game_data().get_summary_info().next_hint();
                int count = game.get_game_data().get_summary_info().get_selected_pairs_indexes().size();
                int[] hints = new int[count];
                for (int i = 0; i < count; i++) {
                    hints[i] = game.get_game_data().get_summary_info().get_selected_pairs_indexes().get(i);
                }
                if (count>0) {
                    Tsound_lib.get(_context).play_hint_sound();
                    get_game().get_statistika().button_hint_inc(_context);
                }

                numbers_list.move_to_hints(hints);
            }
        });
        // A long press selects all hints and always plays the sound and counts one hint use. When
        // at least one pair exists, a lit copy of the hint button is spawned at its position; it
        // grows tenfold, rises 4 units and fades over 1000 ms, then dies.
        btn_hint.set_long_click_action(new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                game.get_game_data().get_summary_info().all_hints();
                Tsound_lib.get(_context).play_hint_sound();

                get_game().get_statistika().button_hint_inc(_context);

                if (get_game().get_game_data().get_summary_info().get_pairs_count()>0) {
                    final SpinButton_actions lamp = new SpinButton_actions(btn_hint.get_position(), new PointF(1f, 1), 2, null);
                    lamp.set_on(true);
                    lamp.scale_to(10, 1000);
                    lamp.alpha_to(0, 1000, new Runnable() {
                        @Override
                        public void run() {
                            lamp.die();
                        }
                    });
                    lamp.move_to_y(lamp.get_position().y+4,1000);
                    add_object(lamp);
                }


            }
        });


        // Undo and redo move through the game data's step history. update_buttons enables them by
        // comparing get_step with 0 and with get_max_step.
        btn_undo = new SpinButton_actions(new PointF(0, -15), new PointF(1f, 1), 3, new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                get_game().get_game_data().undo(get_context());
            }
        });


        btn_redo = new SpinButton_redo(new PointF(0, -15), new PointF(1f, 1),new Runnable() {
            @Override
            public void run() {
                if (get_game().get_game_data().get_state()!=Game_data.STATE_NORMAL) return;
                get_game().get_game_data().redo(get_context());
            }
        });


        // The menu button leaves the level without a state check, so it responds even outside
        // STATE_NORMAL.
        btn_main_menu = new SpinButton_actions(new PointF(0, -15), new PointF(1f, 1), 4, new Runnable() {
            @Override
            public void run() {
                game.load_start_screen();
            }
        });


        buttons = new ArrayList<>();
        buttons_pos = new ArrayList<>();

        // Visibility indexes 0 to 3 match add, mix, hint and undo. A hidden button is never added
        // to the scene, although update_buttons still sets its on state.
        if (Setup.get(get_context()).get_buttons_view().is_visible(0))
            buttons.add(btn_add);
        if (Setup.get(get_context()).get_buttons_view().is_visible(1))
            buttons.add(btn_mix);
        if (Setup.get(get_context()).get_buttons_view().is_visible(2))
            buttons.add(btn_hint);
        if (Setup.get(get_context()).get_buttons_view().is_visible(3))
            buttons.add(btn_undo);

        // The main menu button is always added and always last, so buttons holds between 1 and 5
        // entries.
        buttons.add(btn_main_menu);

        for (int i = 0; i < buttons.size(); i++) {
            add_object(buttons.get(i));
            buttons.get(i).scale_to(.8f,0);
        }


        // Spreads all but the last button evenly from x -3.8. With 5 buttons, delta is 7.8 / 4 =
        // 1.95, giving -3.8, -1.85, 0.1 and 2.05; one more step would land on 4.0, where the menu
        // button is placed on its own. With only the menu button the divisor is 0, but the loop
        // below then runs zero times.
        float delta = 7.8f/(buttons.size()-1);

        for (int i = 0; i < buttons.size()-1; i++) {
            buttons_pos.add(new PointF(-3.8f+i*delta, -7.37f));
        }

        final float a = 4f;

        buttons_pos.add(new PointF(a, -7.37f));

        // These get personal sound -1; their handlers play their own effects through Tsound_lib,
        // for example the click sound in click_on_cells.
        btn_add.set_personal_sound(-1);
        btn_hint.set_personal_sound(-1);
        btn_undo.set_personal_sound(-1);
        btn_mix.set_personal_sound(-1);
        numbers_list.set_personal_sound(-1);
        update_buttons();
    }



    /**
     * Handles one tap on cell value. A cell holding 0 is treated as a hint arrow target: the nine
     * up slots, then the nine down slots, are searched for one whose dst_index is this cell and
     * whose src_index is valid. The setup's hint click action then decides whether to ignore it,
     * scroll to the source, or tap the source recursively. Any other cell goes through a two-tap
     * pick: the first tap is stored, tapping it again clears it, and a different second tap either
     * submits the pair or becomes the new first pick.
     */
    public void click_on_cells(int value){
        // Out-of-range indexes are dropped before the numbers list is indexed.
        if (value<0) return;
        if (value>=get_game().get_game_data().get_numbers().size()) return;
        if (get_game().get_game_data().get_numbers().get(value)==0) {
            for (int i = 0; i < 9; i++) {
                if (numbers_list.hints_up[i].dst_index==value) {
                    if (numbers_list.hints_up[i].src_index > -1) {
                        get_game().get_statistika().hints_up_down(_context);
                        // With HINT_CLICK_ACTION_NONE the switch only breaks, so the search goes
                        // on through the remaining slots and the down hints. The statistic is
                        // counted once for each matching slot.
                        switch (Setup.get(_context).get_hint_click_action()){
                            case Setup.HINT_CLICK_ACTION_NONE:
                                break;
                            case Setup.HINT_CLICK_ACTION_MOVE_TO:
                                Tsound_lib.get(_context).play_redo_sound();
                                numbers_list.move_to_hint(numbers_list.hints_up[i].src_index);
                                return;
                            case Setup.HINT_CLICK_ACTION_CLICK:
                                click_on_cells(numbers_list.hints_up[i].src_index);
                                return;
                        }
                    }
                }
            }
            for (int i = 0; i < 9; i++) {
                if (numbers_list.hints_down[i].dst_index==value){
                    if (numbers_list.hints_down[i].src_index > -1) {
                        get_game().get_statistika().hints_up_down(_context);
                        switch (Setup.get(_context).get_hint_click_action()){
                            case Setup.HINT_CLICK_ACTION_NONE:
                                break;
                            case Setup.HINT_CLICK_ACTION_MOVE_TO:
                                Tsound_lib.get(_context).play_redo_sound();
                                numbers_list.move_to_hint(numbers_list.hints_down[i].src_index);
                                return;
                            case Setup.HINT_CLICK_ACTION_CLICK:
                                click_on_cells(numbers_list.hints_down[i].src_index);
                                return;
                        }
                    }
                }
            }


            // A zero cell never becomes a pick, whether or not a hint matched.
            return;
        }

        Tsound_lib.get(_context).play_click_sound();

        // A first-click index of -1 means no first pick is pending.
        if (numbers_list.get_first_click_index()==-1) {
            numbers_list.set_first_click_index(value);
            Log.d("iplus32", "click_on_cells: "+String.valueOf(value));
            return;
        }

        int v1 = numbers_list.get_first_click_index();
        int v2 = value;

        if (v1==v2) {
            numbers_list.set_first_click_index(-1);
            return;
        }


        // Arguments go in the order (v2, v1), latest tap first. Example: tapping 12 then 21 checks
        // is_in_good_pairs(21, 12). On success the pick is reset before the game data removes the
        // pair; on failure 21 becomes the new first pick.
        if (get_game().get_game_data().get_summary_info().is_in_good_pairs(v2, v1)) {
            numbers_list.set_first_click_index(-1);
            get_game().get_game_data().click_on_cells(v2, v1, get_context());
        } else {
            numbers_list.set_first_click_index(v2);
        }


    }


    /**
     * Runs the list's position through check_numbers_list_position and moves it there with zero
     * duration.
     */
    public void update_numberlist_position(){
        numbers_list.move_to(check_numbers_list_position(numbers_list.get_position()),0);
    }

    /**
     * Resyncs the scene with the game data after any change. A win flag hands over to the end
     * screen and skips everything else. Otherwise it slides each button to its slot over 1000 ms
     * and sets every action button's on state. When the loop mix flag first turns on, it shows a
     * one-time banner. It then refreshes the list size, drops the first pick, rewrites the info
     * label, re-clamps the list, clears the hint arrows and updates the scrollbar.
     */
    public void update_buttons(){
        if (get_game().get_game_data().get_summary_info().is_win_flag()){
            get_game().load_end_screen();
            return;
        }

        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).move_to(buttons_pos.get(i), 1000);
        }

        // Add is on if either the game data or the setup allows it, but when the mix flag is set,
        // the block below forces it off regardless.
        boolean add_button_enable = false;
        if (get_game().get_game_data().get_summary_info().is_add_button_enable())
            add_button_enable = true;

        if (Setup.get(get_context()).is_add_button_enabled())
            add_button_enable = true;


        btn_add.set_on(add_button_enable);

        btn_mix.set_on(get_game().get_game_data().is_can_mix());
        if (get_game().get_game_data().get_summary_info().is_mix_flag()) {
            btn_add.set_on(false);

            // The banner appears only when is_mix_flag_old is false, which stops it from repeating
            // on later refreshes while that flag is also set.
            if (!get_game().get_game_data().get_summary_info().is_mix_flag_old()) {
                final String s = String.format("%s", get_context().getString(R.string.no_more_moves_looping));

                // Same rise, pause, grow and fade sequence as the add message, here showing the
                // looping text.
                final ABC_label tmp = new ABC_label(new PointF(0, -10), s,
                        new PointF(.3f, .3f), Setup.get(_context).get_foreground_color(), 0);
                tmp.move_to_y(-4f, 500, new Runnable() {
                    @Override
                    public void run() {
                        tmp.scale_to(.301f, 1000, new Runnable() {
                            @Override
                            public void run() {
                                tmp.scale_to(.5f, 1000);
                                tmp.alpha_to(0, 1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        tmp.die();
                                    }
                                });
                            }
                        });
                    }
                });

                final Roundrect rr = new Roundrect(new PointF(0, -10), new PointF((1 + s.length()) * .3f, 0.6f),
                        Setup.get(_context).get_background_color());
                rr.move_to_y(-4f, 500, new Runnable() {
                    @Override
                    public void run() {
                        rr.scale_to(1.01f, 1000, new Runnable() {
                            @Override
                            public void run() {
                                rr.scale_to(1.661129568106312f, 1000);
                                rr.alpha_to(0, 1000, new Runnable() {
                                    @Override
                                    public void run() {
                                        rr.die();
                                    }
                                });
                            }
                        });
                    }
                });
                add_object(rr);

                add_object(tmp);

            }
        }
        // Hint is on while hints exist. Undo is on once at least one step has been taken, and redo
        // while the current step is below the recorded maximum, for example step 3 of a maximum of
        // 5.
        btn_hint.set_on(get_game().get_game_data().get_summary_info().hints_exists());
        btn_undo.set_on(get_game().get_game_data().get_step()>0);
        btn_redo.set_on(get_game().get_game_data().get_step()<get_game().get_game_data().get_max_step());


        // The size is refreshed before the clamp below, because check_numbers_list_position reads
        // numbers_list.get_size().
        numbers_list.update_size();
        numbers_list.clear_first_click_index();


        show_info();
        update_numberlist_position();
        numbers_list.clear_hints();
        update_scrollbar_data();
    }

    /**
     * Pinch state. scale_from is the cell scale when the second finger landed and scale_start_len
     * is the finger distance at that moment. start_pos.x is the pinch centre's x relative to the
     * list's left edge. distance_to_move is the one-finger drag threshold in world units.
     */
    public boolean scaling_flag = false;
    public float scale_start_len = 0;
    public float scale_from = 1f;
    public PointF start_pos = new PointF(0,0);
    private float distance_to_move = 0.2f;
    @Override
    public void OnTouchEvent(float x, float y, MotionEvent ev) {
        // Three or more pointers clear mouse_down_flag on every scene object, and the event is
        // then ignored.
        if (ev.getPointerCount() > 2) {
            try {
                for (int i = 0; i < _objects.size(); i++) {
                    _objects.get(i).mouse_down_flag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }

        // Two pointers are treated as a pinch on the list and never reach the one-finger handlers
        // below.
        if (ev.getPointerCount() == 2) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
//x = xScreenPx / screenWidthPx *9f - 4.5f
                    try {
                        for (int i = 0; i < _objects.size(); i++) {
                            _objects.get(i).mouse_down_flag = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Pressed states are cleared before the setting check, so a second finger
                    // cancels a press even when scaling is off.
                    if (!Setup.get(get_context()).is_can_scale()) {
                       return;
                    }

                    scale_from = numbers_list._cellsize.get_position_scale_value();
                    PointF a1 = new PointF(ev.getX(0),ev.getY(0));
                    PointF b1 = new PointF(ev.getX(1),ev.getY(1));

                    Point disp_size1 = new Point();
                    ((Activity)get_context()).getWindowManager().getDefaultDisplay().getSize(disp_size1);
                    PointF curr_center1 = IPfunc.get_center_point(a1, b1);

                    // Screen pixels map to world x as x / width * 9 - 4.5; for example, a centre
                    // at 540 px on a 1080 px wide display gives 0.
                    float center_x1 = curr_center1.x / disp_size1.x * 9f - 4.5f;
                    float center_y1 = curr_center1.y / disp_size1.x * 9f - 4.5f;

                    // Saves where under the fingers the pinch began, relative to the list's left
                    // edge. ACTION_POINTER_UP and ACTION_MOVE then place the list's left edge at
                    // the current centre x minus this offset.
                    start_pos = new PointF(center_x1-numbers_list.get_position().x, center_y1);
                    scale_start_len = IPfunc.get_lenght(a1, b1);
                    scaling_flag = true;

                    Log.d("iplus32", "OnTouchEvent: START_SCALE ============"+String.valueOf(scale_from));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (!Setup.get(get_context()).is_can_scale()) {
                        return;
                    }
                    PointF a = new PointF(ev.getX(0),ev.getY(0));
                    PointF b = new PointF(ev.getX(1),ev.getY(1));

                    float curr_len = IPfunc.get_lenght(a, b);
                    scaling_flag = false;
                    // The new scale is the start scale times the ratio of the current finger
                    // distance to the starting one, kept within [0.2, 1]. Example: scale 0.8 with
                    // the fingers moving from 300 to 450 px gives 1.2, which is clamped to 1.
                    float curr_scale = Math.max(0.2f, Math.min(1f, scale_from*(curr_len/scale_start_len)));

                    // The scale is stored and the cell sizes are recomputed for the list width.
                    // Once the left edge below is placed, it is written into the cell sizes and
                    // they are saved.
                    numbers_list._cellsize.set_position_scale_value(curr_scale);
                    numbers_list._cellsize.calc_size(numbers_list.dest_field.x, numbers_list.get_scale().x);

                    PointF curr_center = IPfunc.get_center_point(a, b);

                    Point disp_size = new Point();
                    ((Activity)get_context()).getWindowManager().getDefaultDisplay().getSize(disp_size);
//x = xScreenPx / screenWidthPx *9f - 4.5f
                    float center_x = curr_center.x / disp_size.x * 9f - 4.5f;
                    float list_left = center_x - start_pos.x;
                    // The left edge is kept between -4.5 and the point where nine cells of
                    // get_position_scale().x still end inside the list width. Math.min is applied
                    // last, so if that upper bound falls below -4.5, the upper bound wins.
                    list_left = Math.max(list_left, -4.5f);
                    list_left = Math.min(list_left, -4.5f+numbers_list.dest_field.x - numbers_list._cellsize.get_position_scale().x * 9f);
                    numbers_list.move_to_x(list_left, 0);

                    numbers_list._cellsize.set_position_left(list_left);

                    numbers_list._cellsize.save(get_context());



                    break;

                // During the pinch the scale and left edge are applied live but not saved; saving
                // happens only on ACTION_POINTER_UP. update_buttons runs on every move, which
                // re-clamps the list, clears the first pick and refreshes the scrollbar.
                case MotionEvent.ACTION_MOVE:
                    if (!Setup.get(get_context()).is_can_scale()) {
                        return;
                    }


                    PointF a2 = new PointF(ev.getX(0),ev.getY(0));
                    PointF b2 = new PointF(ev.getX(1),ev.getY(1));



                    float curr_len2 = IPfunc.get_lenght(a2, b2);
                    scaling_flag = false;
                    float dist_2 =(curr_len2/scale_start_len);
                    float l_before2 = scale_from*dist_2;
                    Log.d("iplus32", "OnTouchEvent: L_BEFORE = "+String.valueOf(l_before2));

                    float curr_scale2 = Math.max(0.2f, Math.min(1f, l_before2));




                    Log.d("iplus32", "OnTouchEvent: A = "+a2);
                    Log.d("iplus32", "OnTouchEvent: B = "+b2);
                    Log.d("iplus32", "OnTouchEvent: SRC_SCALE = "+String.valueOf(scale_from));
                    Log.d("iplus32", "OnTouchEvent: START_LEN = "+String.valueOf(scale_start_len));
                    Log.d("iplus32", "OnTouchEvent:  CURR_LEN = "+String.valueOf(curr_len2));
                    Log.d("iplus32", "OnTouchEvent:CURR_SCALE = "+String.valueOf(curr_scale2));

                    Log.d("iplus32", "OnTouchEvent:CURR_SCALE = "+String.valueOf(numbers_list.get_scale()));

                    numbers_list._cellsize.set_position_scale_value(curr_scale2);
                    numbers_list._cellsize.calc_size(numbers_list.dest_field.x, numbers_list.get_scale().x);

                    PointF curr_center2 = IPfunc.get_center_point(a2, b2);

                    Point disp_size2 = new Point();
                    ((Activity)get_context()).getWindowManager().getDefaultDisplay().getSize(disp_size2);
//x = xScreenPx / screenWidthPx *9f - 4.5f
                    float center_x2 = curr_center2.x / disp_size2.x * 9f - 4.5f;
                    float list_left2 = center_x2 - start_pos.x;
                    list_left2 = Math.max(list_left2, -4.5f);
                    list_left2 = Math.min(list_left2, -4.5f+numbers_list.dest_field.x - numbers_list._cellsize.get_position_scale().x * 9f);
                    numbers_list.move_to_x(list_left2, 0);
                    update_buttons();
                    break;

            }
            return;
        }

        // With one finger, the event goes to the drag handlers, and the scrollbar is then resynced
        // with wherever the list ended up.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mouse_down_event(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mouse_up_event(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mouse_move_event(x, y);
                break;
        }
        update_scrollbar_data();

    }


    /**
     * One-finger drag state: set in mouse_down_event and read in mouse_move_event and
     * mouse_up_event.
     */
    private PointF finger_start_pos = new PointF(0,0);
    private PointF old_numbers_list_pos = new PointF(0,0);
    private boolean is_moving_flag = false;
    private boolean can_move_flag = false;
    private boolean click_on_numbres_list_flag = false;
    @Override
    public void mouse_down_event(float x, float y) {
        super.mouse_down_event(x, y);
        finger_start_pos.set(x, y);

        can_move_flag = true;
        // Presses on either panel or on the scrollbar can neither scroll the list nor count as
        // list clicks.
        if (panel_bottom.check_point_inside(finger_start_pos) ||
                panel_top.check_point_inside(finger_start_pos) ||
                scrollbar.check_point_inside(finger_start_pos))

            can_move_flag = false;

        click_on_numbres_list_flag = can_move_flag;
        is_moving_flag = false;
    }

    @Override
    public void mouse_move_event(float x, float y) {
        super.mouse_move_event(x, y);
        // A drag starts only once the finger has moved more than 0.2 world units from where it
        // went down. At that moment every pressed state is cleared, so the press that began the
        // drag does not also act as a click, and the list's position is saved as the drag origin.
        if ((can_move_flag)&&(!is_moving_flag)&&(IPfunc.get_lenght(new PointF(x,y),finger_start_pos)>distance_to_move)) {
            is_moving_flag = true;
            for (int i = 0; i < _objects.size(); i++) {
                _objects.get(i).mouse_down_flag = false;
            }
            old_numbers_list_pos.set(numbers_list.get_position());
        }

        if (is_moving_flag) {
            // The list follows the finger's y offset from its starting point, after clamping, with
            // zero duration so it tracks the finger exactly.
            PointF new_pos = check_numbers_list_position(new PointF(old_numbers_list_pos.x, old_numbers_list_pos.y + y - finger_start_pos.y));
            numbers_list.move_to_y(new_pos.y, 0);
        }
    }

    /**
     * Clamps the list's top y to [7.3, h - viewport height + 7.3], and pins it at 7.3 when the
     * content fits in the viewport, which is the screen less both panels. The passed PointF is
     * changed in place and returned.
     */
    PointF check_numbers_list_position(PointF pos){
        // Copies the scene's layout heights onto the list before clamping.
        numbers_list.screen_height = Game_level_scene.screen_height;
        numbers_list.top_panel_height = Game_level_scene.top_panel_height;
        numbers_list.bottom_panel_height = Game_level_scene.bottom_panel_height;
        if (pos.y<7.3f) pos.y = 7.3f;




        // While a row removal is under way, h trades one unit of height for the removing row's
        // current height; for example, h 20 with a row height of 0.4 gives 19.4.
        float h = numbers_list.get_size().y;
        if (get_game().get_game_data().get_row_to_remove_start_index()>-1) {
            h = h - 1 + get_game().get_game_data().get_row_to_remove_height();
        }


        if (h<=screen_height - top_panel_height - bottom_panel_height){
            pos.y = 7.3f;
        } else {
            // When the content is taller than the viewport, the top y is capped where the list's
            // bottom meets the viewport's bottom; for example, h 20 gives at most 20 - 13.9 + 7.3
            // = 13.4.
            pos.y = Math.min(h - (screen_height - top_panel_height - bottom_panel_height) + 7.3f, pos.y);
        }
        Log.d("iplus32", "CHECK Y = "+pos.y);
        return pos;
    }

    @Override
    public void mouse_up_event(float x, float y) {

            // When the press began on a panel or the scrollbar, the list's pressed flag is cleared
            // before the base handler sees the release.
            if (!click_on_numbres_list_flag)
            numbers_list.mouse_down_flag = false;

        super.mouse_up_event(x, y);
        // After each release the list's top y is saved into the cell sizes; load_objects reads it
        // back to restore the scroll position.
        get_game().get_cells_size().set_start_top_position(numbers_list.get_position().y, this.get_context());

    }

    @Override
    public void Render(IP_Renderer g) {
        super.Render(g);

        // The scrollbar is resynced every frame. During STATE_REMOVE_NUMBERS the list is also
        // re-clamped every frame, so the clamp keeps up with the list size throughout the removal.
        update_scrollbar_data();
        // STATE_PREPARE_TO_NORMAL is handled once: it is reset to STATE_NORMAL and the buttons
        // are refreshed. Taps elsewhere are accepted only in STATE_NORMAL.
        if (get_game().get_game_data().get_state()==Game_data.STATE_PREPARE_TO_NORMAL) {
            get_game().get_game_data().set_state(Game_data.STATE_NORMAL);
            update_buttons();
        } else
        if (get_game().get_game_data().get_state()==Game_data.STATE_REMOVE_NUMBERS) {
            update_numberlist_position();
        }


    }

    /**
     * The bar's range runs from the list's zero_pos y to the same maximum top y that
     * check_numbers_list_position allows, worked out here from the list size alone, without the
     * row-removal adjustment. The thumb length is dest_field.y divided by the grid height:
     * ceil(count / 9) rows times the cell height times the list scale. For example, 45 numbers
     * with a cell height of 0.8 at scale 1 give 5 * 0.8 = 4.
     */
    public void update_scrollbar_data() {
        PointF p = numbers_list.get_position();
        PointF s = numbers_list.get_scale();
        float yMax = (numbers_list.get_size().y - (screen_height - top_panel_height - bottom_panel_height) + 7.3f);
        scrollbar.setMin(numbers_list.zero_pos.y);
        scrollbar.setMax(yMax);
        scrollbar.setProgress_len((float) ((double)numbers_list.dest_field.y /
                (Math.ceil(get_game().get_game_data().get_numbers().size()/9f) * (double)(numbers_list._cellsize.get_position_scale().y) * (double)(s.y))));

        scrollbar.setProgress(p.y);
    }

    /**
     * Builds the info label text from the cached show_info_index, reading it from setup when it is
     * negative. Index 0 shows live numbers, 1 pairs, 2 rows, and 3 pairs and numbers joined by a
     * dash, such as "12-40". Any other index leaves the label empty.
     */
    public void show_info() {

        if (show_info_index<0)
            show_info_index = Setup.get(_context).get_show_info_index();
        String s = "";
        switch (show_info_index) {
            case 0:
                s = get_context().getString(R.string.numbers_count) + " " +
                        String.valueOf(get_game().get_game_data().get_summary_info().get_live_numbers());
                break;
            case 1:
                s = get_context().getString(R.string.pairs) + " " +
                        String.valueOf(get_game().get_game_data().get_summary_info().get_pairs_count());
                break;
            case 2:
                s = get_context().getString(R.string.rows) + " " +
                        String.valueOf(get_game().get_game_data().get_summary_info().get_rows());
                break;
            case 3:
                s = get_context().getString(R.string.pairs_numbers) + " " +
                        String.valueOf(get_game().get_game_data().get_summary_info().get_pairs_count())+ "-"+
                        String.valueOf(get_game().get_game_data().get_summary_info().get_live_numbers());
                break;
        }


        label_numbers_count.setText(s);
    }

    @Override
    public void on_resume(Context context) {
        super.on_resume(context);
        // Starts a new timer thread on each resume. Every second it adds one second to the play
        // time and writes the result to label_time and the clock, until interrupted. The break in
        // the catch is what ends the loop when the interrupt arrives during sleep, because sleep
        // clears the interrupted flag that the while checks.
        timer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    get_game().get_game_data().get_statistika().inc_time(get_context());

                    label_time.setText(IPfunc.seconds_to_time(get_game().get_game_data().get_statistika().get_time()));
                    clock.set_time(get_game().get_game_data().get_statistika().get_time());
                }
            }
        });
        timer.start();

    }
    /**
     * The timer exists only between on_resume and on_pause. A show_info_index of -1 means
     * show_info re-reads the index from setup.
     */
    Thread timer = null;
    int show_info_index = -1;
    @Override
    public void on_pause() {
        // Saves the game data's statistics, including the play time, then interrupts the timer and
        // drops it. on_resume creates a fresh thread, so each pause must follow a resume.
        super.on_pause();
        get_game().get_game_data().get_statistika().save(get_context());
        try {

            timer.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = null;

    }
}
