/*
 * Draws a scrollable grid of byte numbers laid out nine per row, together with pulsing markers,
 * sliding swap animations and faint hints, and turns touches into a cell index. Cell positions
 * come from IPfunc.get_coord_by_index scaled by the CellSize position scale, with rows growing
 * toward negative y from the object's top-left position. The visible row range is derived from how
 * far the position has moved from zero_pos. Render first calls update_hints, which refills
 * hints_up and hints_down on a background thread whenever the first or last visible row changes,
 * and then reads those arrays while drawing. The move_to_hint methods compute a target y, clamp it
 * with check_numbers_list_position and animate there, and most of them hand update_hints to
 * move_to_y as a follow-up action.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Game.CellSize;
import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Num_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Object_2D;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.Setup;

/**
 * Game object that owns the number grid's drawing, hit testing and scrolling to hinted cells; the
 * grid is nine cells wide and cell index i sits in column i % 9 of row i / 9 as far as the index
 * arithmetic here goes.
 */
public class Numbers_list extends GameObject {
    /**
     * _cellsize has to be assigned before resize_dest_field, because that method calls
     * _cellsize.calc_size, and _nums before update_size, because the height is computed from the
     * list size.
     */
    public Numbers_list(PointF position_center, PointF size, ArrayList<Byte> nums,
                        ArrayList<Integer> hints_indexes, CellSize cellsize, Context context) {
        super(position_center, size);
        set_update_profile_rect_flag(true);

        _cellsize = cellsize;
        resize_dest_field(size);
        _nums = nums;
        _hints_indexes = hints_indexes;
        _texure_index = Setup.get(context).get_numbers_font();
        // The construction position is kept as the scroll origin; every visible-row computation
        // measures pos.y - zero_pos.y from here.
        zero_pos.set(position_center);

        // Sets the initial size to at least the viewport height and builds the corner rectangle
        // from it.
        update_size();
    }

    /**
     * -1 means no cell is selected; Render then skips the pulsing top-layer draw.
     */
    public void clear_first_click_index() {
        _first_click_index = -1;
    }

    /**
     * Resetting the cached rows to -1 makes the next update_hints recompute even if the visible
     * rows did not change.
     */
    public void clear_hints() {
        old_hint_start = -1;
        old_hint_end = -1;
    }

    /**
     * Finds the first and last visible rows and, only when either changed since the last call,
     * rebuilds the nine up hints for the first row and the nine down hints for the last row on a
     * new thread.
     */
    public void update_hints() {
        //Проверка на необходимость обновления значений прогна перепсчёта значений
        PointF pos = get_position();
        PointF scale = get_scale();
        float rotation_angle = get_rotation_angle();

        //calc screen coordinates borders (0.0 - 1.0)
        //начальная позиция на вьюпорте
        float start_screen_pos = (float) Math.floor((pos.y - zero_pos.y) / _cellsize.get_position_scale().y * scale.y + .5f);
        //конечная позиция на вьюпорте
        float end_screen_pos = (float) Math.floor((pos.y - zero_pos.y) / _cellsize.get_position_scale().y * scale.y + .5f
                + dest_field.y / _cellsize.get_position_scale().y * scale.y - 1);

        // Rows become the index of their first cell. Example: pos.y - zero_pos.y = 250, cell
        // height 100, scale 1 and dest_field.y = 600 give start row floor(3.0) = 3 and end row
        // floor(8.0) = 8, so start = 27 and end = 72.
        start_screen_pos = (int) Math.round(start_screen_pos) * 9;
        end_screen_pos = (int) (end_screen_pos * 9);

        // Nothing to do when both rows match the cached values, so the thread is started only on
        // an actual change.
        if (!(start_screen_pos != old_hint_start || end_screen_pos != old_hint_end)) {
            return;
        }

        // The cache is updated before the thread runs, so a second call in the same frame does not
        // start another rebuild.
        old_hint_start = (int) start_screen_pos;
        old_hint_end = (int) end_screen_pos;
        final int start = (int) start_screen_pos;
        final int end = (int) end_screen_pos;

        // The arrays are written from this thread while Render reads them on the rendering thread,
        // so a frame can show a partly rebuilt set of hints.
        new Thread(new Runnable() {
            @Override
            public void run() {
                update_up_hints(start);
                update_down_hints(end);
            }
        }).start();
    }

    /**
     * Walks up the same column in steps of 9 starting one row above start_index and returns the
     * first index whose value is greater than 0, or -1 when row 0 is passed, the index is past the
     * list, or the read throws. Example: start 40 checks 31, 22, 13, 4.
     */
    private int get_up_live_undex(int start_index) {
        for (int i = start_index - 9; 0 <= i; i -= 9) {
            if (i < 0) {
                return -1;
            }

            try {
                if (i >= _nums.size()) {
                    return -1;
                }

                if (_nums.get(i) > 0) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Walks down the same column in steps of 9 starting one row below and returns the first index
     * holding a value above 0, or -1 once the index reaches _nums.size() or a read throws.
     */
    private int get_down_live_undex(int start_index) {
        for (int i = start_index + 9; ; i += 9) {
            try {
                if (i < _nums.size()) {
                    if (i < 0) {
                        return -1;
                    }

                    if (i >= _nums.size()) {
                        return -1;
                    }

                    if (_nums.get(i) > 0) {
                        return i;
                    }
                } else {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Fills slot i - start_index for each of the nine cells of the row beginning at start_index.
     */
    private void update_up_hints(int start_index) {
        for (int i = start_index; i < start_index + 9; i++) {
            int ind = i - start_index;

            // Slots whose cell index lies outside the list are not written in this pass.
            if (i >= 0 && i < _nums.size()) {
                // A cell that already holds a value above 0 needs no hint, so src_index is set to
                // -1, which makes Render skip the slot.
                if (_nums.get(i) > 0) {
                    hints_up[ind].src_index = -1;
                    hints_up[ind].src_value = 0;
                    hints_up[ind].dst_index = i;
                    continue;
                }

                // For an empty cell, the hint shows the nearest live value above it in the same
                // column.
                int res = get_up_live_undex(i);

                if (res > -1) {
                    hints_up[ind].src_index = res;
                    hints_up[ind].src_value = _nums.get(res);
                    hints_up[ind].dst_index = i;
                } else {
                    hints_up[ind].src_index = -1;
                    hints_up[ind].src_value = 0;
                    hints_up[ind].dst_index = i;
                }
            }
        }
    }

    /**
     * Mirror of update_up_hints for the last visible row: each empty cell gets the nearest live
     * value below it in its column.
     */
    private void update_down_hints(int start_index) {
        for (int i = start_index; i < start_index + 9; i++) {
            int ind = i - start_index;

            if (i >= 0 && i < _nums.size()) {
                if (_nums.get(i) > 0) {
                    hints_down[ind].src_index = -1;
                    hints_down[ind].src_value = 0;
                    hints_down[ind].dst_index = i;
                    continue;
                }

                int res = get_down_live_undex(i);
                if (res > -1) {
                    hints_down[ind].src_index = res;
                    hints_down[ind].src_value = _nums.get(res);
                    hints_down[ind].dst_index = i;
                } else {
                    hints_down[ind].src_index = -1;
                    hints_down[ind].src_value = 0;
                    hints_down[ind].dst_index = i;
                }
            }
        }
    }

    public int get_first_click_index() {
        return _first_click_index;
    }

    public void set_first_click_index(int ind) {
        _first_click_index = ind;
    }

    /**
     * Stores the viewport size and recomputes the cell size from its width and the x scale; the
     * object size itself is only refreshed by update_size.
     */
    public void resize_dest_field(PointF size) {
        dest_field.set(size.x, size.y);
        _cellsize.calc_size(dest_field.x, get_scale().x);
    }

    /**
     * The class name is the key that ipRenderer.get_object uses to hand back the shared Num_2D
     * drawer.
     */
    @Override
    public String get_object_2D() {
        return Num_2D.class.getName();
    }

    /**
     * Render overwrites this value every frame with setup.get_numbers_font().
     */
    public void update_texture_id(int id) {
        _texure_index = id;
    }

    /**
     * Returns the world position of a cell's centre. Example: grid coordinates (2, 3), position
     * scale 100 × 100, scale 1 give (250, -350), which is then shifted by the object position.
     */
    public PointF get_cell_coords(int index) {
        //get all data
        PointF self_pos = get_position();
        PointF self_scale = get_scale();

        //calculation x y coord in viewport
        PointF cell_coord = IPfunc.get_coord_by_index(index);
        cell_coord.x = (cell_coord.x + .5f) * _cellsize.get_position_scale().x * self_scale.x;
        // y is negated because rows are laid out downward, toward negative y, from the top edge at
        // the object position.
        cell_coord.y = (-cell_coord.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

        cell_coord.offset(self_pos.x, self_pos.y);

        return cell_coord;
    }

    /**
     * Draws the value stored at index in the game data's mix numbers list at that cell's static
     * position; any exception is printed and the cell is skipped.
     */
    private void render_shift_numbers(IP_Renderer ipRenderer, int index, long part_time,
                                      float new_numbers_proc, PointF self_pos, PointF self_scale, float rotation_angle,
                                      Setup setup, float border_visibility, float[] background_color) {
        try {
            byte number = ipRenderer.game.get_game_data().get_mix_numbers_data().get(index);

            //calculation x y coord in viewport
            PointF cell_coord = IPfunc.get_coord_by_index(index);

            String text = String.valueOf(number);
            int color = setup.get_number_color_online(number);

            //cal position
            cell_coord.x = (cell_coord.x + .5f) * _cellsize.get_position_scale().x * self_scale.x;
            cell_coord.y = (-cell_coord.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

            cell_coord.offset(self_pos.x, self_pos.y);

            Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

            num_2D.draw(ipRenderer,
                    cell_coord.x,
                    cell_coord.y,
                    rotation_angle,
                    _cellsize.get_text_scale().x,
                    _cellsize.get_text_scale().y,
                    _cellsize.get_border_scale().x,
                    _cellsize.get_border_scale().y,
                    text,
                    get_alpha(),
                    Object_2D.color_to_color_array(color),
                    _texure_index,
                    border_visibility,
                    background_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the mix-data value taken from index while it slides toward the cell at map_index,
     * new_numbers_proc being the fraction of the way travelled.
     */
    private void render_mix_numbers(IP_Renderer ipRenderer, int index, int map_index, float new_numbers_proc,
                                    PointF self_pos, PointF self_scale,
                                    float rotation_angle, Setup setup, float border_visibility,
                                    float[] background_color) {
        byte number;

        try {
            number = ipRenderer.game.get_game_data().get_mix_numbers_data().get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            PointF dst_cell_coord = IPfunc.get_coord_by_index(index);
            PointF dst_cell_coord2 = IPfunc.get_coord_by_index(map_index);

            String text = String.valueOf(number);
            int color = setup.get_number_color_online(number);

            // Linear interpolation in grid units before scaling. Example: from (0, 0) to (2, 1) at
            // 0.5 gives (1, 0.5).
            dst_cell_coord.x = dst_cell_coord.x + (dst_cell_coord2.x - dst_cell_coord.x) * new_numbers_proc;
            dst_cell_coord.y = dst_cell_coord.y + (dst_cell_coord2.y - dst_cell_coord.y) * new_numbers_proc;

            //cal position
            dst_cell_coord.x = (dst_cell_coord.x + .5f) * _cellsize.get_position_scale().x * self_scale.x;
            dst_cell_coord.y = (-dst_cell_coord.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

            dst_cell_coord.offset(self_pos.x, self_pos.y);

            Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

            num_2D.draw(ipRenderer,
                    dst_cell_coord.x,
                    dst_cell_coord.y,
                    rotation_angle,
                    _cellsize.get_text_scale().x,
                    _cellsize.get_text_scale().y,
                    _cellsize.get_border_scale().x,
                    _cellsize.get_border_scale().y,
                    text,
                    get_alpha(),
                    Object_2D.color_to_color_array(color),
                    _texure_index,
                    border_visibility,
                    background_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw order per frame: hint refresh, pulsing markers under _hints_indexes, either the static
     * grid or the swap animation, the up hints, the down hints, and finally the selected cell so
     * that it stays on top.
     */
    @Override
    public void Render(IP_Renderer ipRenderer) {
        // Called every frame; the cached row check in update_hints keeps this cheap unless
        // scrolling has changed the visible rows.
        update_hints();

        //get all data
        PointF self_pos = get_position();
        PointF self_scale = get_scale();
        float rotation_angle = get_rotation_angle();

        // Settings are re-read each frame, so changes to colours, font or visibility take effect
        // on the next frame.
        setup = Setup.get(ipRenderer.context);
        float[] background_color = Object_2D.color_to_color_array(setup.get_background_color());
        _texure_index = setup.get_numbers_font();
        float border_visibility = setup.get_border_visibility();

        //calc screen coordinates borders (0.0 - 1.0)
        //начальная позиция на вьюпорте
        float start_screen_pos = (float) (Math.floor((self_pos.y - zero_pos.y) / _cellsize.get_position_scale().y * self_scale.y) + .5f);
        //конечная позиция на вьюпорте
        float end_screen_pos = (float) (Math.ceil(dest_field.y / _cellsize.get_position_scale().y * self_scale.y) + 1);

        // The start is truncated to a whole row and the end adds the visible row count plus one
        // extra row to it. Example: offset 250, cell height 100, dest_field.y 600 give start row
        // 2, so index 18, and 7 rows, so indices 18 through 80 are drawn.
        start_screen_pos = (int) start_screen_pos * 9;
        end_screen_pos = (int) (start_screen_pos + end_screen_pos * 9);

        //рисуем кружок под пальцем
        try {
            if (null != _hints_indexes) {
                // Pulse factor between 0.5 and 1.5 that repeats every 1000 ms of System.nanoTime;
                // at 0 ms cos gives 1, so the factor is 1.5.
                float scale = (float) Math.cos(Math.toRadians(
                        (System.nanoTime() / 1000000L) % 1000f * 360 / 1000)) / 2 + 1;

                for (int i = 0; i < _hints_indexes.size(); i++) {
                    int index = _hints_indexes.get(i);
                    // The selected cell is left out here and drawn last with its own pulse.
                    if (index == _first_click_index) {
                        continue;
                    }
                    // The loop stops at the first hint index past the list end, so any later
                    // entries are not drawn.
                    if (index >= _nums.size()) {
                        break;
                    }

                    if (index >= 0) {
                        //calculation x y coord in viewport
                        PointF pt = IPfunc.get_coord_by_index(index);

                        String text = String.valueOf(_nums.get(index));
                        int color = setup.get_number_color_online(_nums.get(index));

                        //cal position
                        pt.x = (pt.x + 0.5f) * _cellsize.get_position_scale().x * self_scale.x;
                        pt.y = (-pt.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

                        pt.offset(self_pos.x, self_pos.y);

                        Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

                        num_2D.draw_ellipse(
                                ipRenderer,
                                pt.x,
                                pt.y,
                                rotation_angle,
                                _cellsize.get_text_scale().x * scale,
                                _cellsize.get_text_scale().y * scale,
                                _cellsize.get_border_scale().x * scale,
                                _cellsize.get_border_scale().y * scale,
                                text,
                                get_alpha(),
                                Object_2D.color_to_color_array(color),
                                _texure_index,
                                border_visibility,
                                background_color);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW the current visible index range is handed to
        // the game data.
        if (ipRenderer.game.get_game_data().get_state() == Game_data.STATE_MIX_NUMBERS_PREPARE_CALC_TO_SHOW) {
            ipRenderer.game.get_game_data().set_mix_screen_indexes((int) start_screen_pos, (int) end_screen_pos);
        }

        // Outside the STATE_MIX_NUMBERS state only the visible rows are drawn at their fixed
        // cells.
        if (ipRenderer.game.get_game_data().get_state() != Game_data.STATE_MIX_NUMBERS) {
            //проходим по спику значений для отображения
            for (int index = (int) start_screen_pos; index < end_screen_pos; index++) {
                if (index == _first_click_index) {
                    continue;
                }

                if (index >= _nums.size()) {
                    break;
                }

                if (index >= 0) {
                    float _remove_offset = 0f;

                    // While a row removal is in progress, cells from its start index onward are
                    // drawn shifted by the removal height, which is subtracted from y.
                    if (ipRenderer.game.get_game_data().get_row_to_remove_start_index() > -1) {
                        if (index >= ipRenderer.game.get_game_data().get_row_to_remove_start_index()) {
                            _remove_offset = ipRenderer.game.get_game_data().get_row_to_remove_height();
                        }
                    }

                    //calculation x y coord in viewport
                    PointF cell_coord = IPfunc.get_coord_by_index(index);

                    byte number;
                    try {
                        number = _nums.get(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    String text = String.valueOf(number);
                    int color = setup.get_number_color_online(number);

                    //cal position
                    cell_coord.x = (cell_coord.x + 0.5f) * _cellsize.get_position_scale().x * self_scale.x;
                    cell_coord.y = (-cell_coord.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

                    cell_coord.offset(self_pos.x, self_pos.y - _remove_offset);

                    Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

                    num_2D.draw(ipRenderer,
                            cell_coord.x,
                            cell_coord.y,
                            rotation_angle,
                            _cellsize.get_text_scale().x,
                            _cellsize.get_text_scale().y,
                            _cellsize.get_border_scale().x,
                            _cellsize.get_border_scale().y,
                            text,
                            get_alpha(),
                            Object_2D.color_to_color_array(color),
                            _texure_index,
                            border_visibility,
                            background_color);
                }
            }
        } else {
            // In the mix state every swap pair from the game data is animated; x and y of each
            // pair are two cell indexes.
            float new_numbers_proc = ipRenderer.game.get_game_data().get_mix_proc();

            // The loop also stops once the pair index reaches the size of get_numbers().
            for (int index = 0; index < ipRenderer.game.get_game_data().get_mix_numbers().size(); index++) {
                if (index < 0) {
                    continue;
                }

                if (index >= ipRenderer.game.get_game_data().get_numbers().size()) {
                    break;
                }

                //нарисуем анимацию
                render_mix_numbers(ipRenderer, ipRenderer.game.get_game_data().get_mix_numbers().get(index).x, ipRenderer.game.get_game_data().get_mix_numbers().get(index).y, new_numbers_proc,
                        self_pos, self_scale, rotation_angle, setup, border_visibility, background_color);

                //нарисуем анимацию
                if (ipRenderer.game.get_game_data().get_mix_numbers().get(index).x != ipRenderer.game.get_game_data().get_mix_numbers().get(index).y) {
                    // For a real swap the second value is drawn moving the opposite way; a pair
                    // whose x equals y is drawn only once.
                    render_mix_numbers(ipRenderer, ipRenderer.game.get_game_data().get_mix_numbers().get(index).y, ipRenderer.game.get_game_data().get_mix_numbers().get(index).x, new_numbers_proc,
                            self_pos, self_scale, rotation_angle, setup, border_visibility, background_color);
                }

            }
        }

        // Hints are drawn with their own visibility level from the settings instead of the object
        // alpha.
        float visibility_proc = Setup.get(ipRenderer.context).get_hint_visibility();
        // When per-number colours are off, every hint uses the single hint colour from the
        // settings.
        boolean use_hint_color = !setup.is_use_different_colors();

        // Each of the nine up-hint slots draws the source value in the empty destination cell of
        // the first visible row.
        for (int i = 0; i < 9; i++) {
            int index = hints_up[i].dst_index;

            // A negative src_index marks a slot with nothing to show, either a cell that is
            // already filled or a column with no live value above it.
            if (hints_up[i].src_index < 0) {
                continue;
            }

            if (index == _first_click_index) {
                continue;
            }

            if (index >= _nums.size()) {
                break;
            }

            if (index >= 0) {
                PointF cell_coord = IPfunc.get_coord_by_index(index);

                String text = String.valueOf(hints_up[i].src_value);
                int color = setup.get_number_color_online(hints_up[i].src_value);

                //Render font color but not background
                if (use_hint_color) {
                    color = setup.get_hint_color();
                }

                //calculation position
                cell_coord.x = (cell_coord.x + .5f) * _cellsize.get_position_scale().x * self_scale.x;
                cell_coord.y = (-cell_coord.y - .5f) * _cellsize.get_position_scale().y * self_scale.y;

                cell_coord.offset(self_pos.x, self_pos.y);

                Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

                num_2D.draw_hint(ipRenderer,
                        cell_coord.x,
                        cell_coord.y,
                        rotation_angle,
                        _cellsize.get_text_scale().x,
                        _cellsize.get_text_scale().y,
                        text,
                        visibility_proc,
                        Object_2D.color_to_color_array(color),
                        _texure_index);
            }
        }

        // Same pass for the down hints of the last visible row.
        for (int i = 0; i < 9; i++) {
            int index = hints_down[i].dst_index;

            if (hints_down[i].src_index < 0) {
                continue;
            }

            if (index == _first_click_index) {
                continue;
            }

            if (index >= _nums.size()) {
                break;
            }

            if (index >= 0) {
                PointF cell_coord = IPfunc.get_coord_by_index(index);

                String text = String.valueOf(hints_down[i].src_value);
                int color = setup.get_number_color_online(hints_down[i].src_value);

                //Render font color but not background
                if (use_hint_color) {
                    color = setup.get_hint_color();
                }

                //cal position
                cell_coord.x = (cell_coord.x + 0.5f) * _cellsize.get_position_scale().x * self_scale.x;
                cell_coord.y = (-cell_coord.y - 0.5f) * _cellsize.get_position_scale().y * self_scale.y;

                cell_coord.offset(self_pos.x, self_pos.y);

                Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

                num_2D.draw_hint(ipRenderer,
                        cell_coord.x,
                        cell_coord.y,
                        rotation_angle,
                        _cellsize.get_text_scale().x,
                        _cellsize.get_text_scale().y,
                        text,
                        visibility_proc,
                        Object_2D.color_to_color_array(color),
                        _texure_index);
            }
        }

        //Render first click index as last op
        try {
            // The selected cell is drawn at up to 1.5 times the size with the trailing true flag
            // passed to Num_2D.draw, and any exception is printed instead of aborting the frame.
            if (_first_click_index > -1) {
                PointF pt = IPfunc.get_coord_by_index(_first_click_index);

                String text = String.valueOf(_nums.get(_first_click_index));
                int color = setup.get_number_color_online(_nums.get(_first_click_index));

                //cal position
                pt.x = (pt.x + 0.5f) * _cellsize.get_position_scale().x;
                // Unlike the other cell positions, this one is not multiplied by the object scale.
                pt.y = (-pt.y - 0.5f) * _cellsize.get_position_scale().y;

                pt.offset(self_pos.x, self_pos.y);

                // Sine pulse with the same 1000 ms period and 0.5 to 1.5 range as the markers, but
                // offset a quarter cycle from them: at 0 ms it is 1.0.
                float scale = (float) Math.sin(Math.toRadians((System.nanoTime() /
                        1000000L) % 1000f * 360 / 1000)) / 2 + 1;

                Num_2D num_2D = (Num_2D) ipRenderer.get_object(get_object_2D());

                num_2D.draw(ipRenderer,
                        pt.x,
                        pt.y,
                        rotation_angle,
                        _cellsize.get_text_scale().x * scale,
                        _cellsize.get_text_scale().y * scale,
                        _cellsize.get_border_scale().x * scale,
                        _cellsize.get_border_scale().y * scale,
                        text,
                        get_alpha(),
                        Object_2D.color_to_color_array(color),
                        _texure_index,
                        border_visibility,
                        background_color,
                        true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hit test against a rectangle whose top-left corner is the object position: y from pos.y -
     * size.y up to pos.y, x from pos.x to pos.x + size.x, edges included.
     */
    @Override
    public boolean check_point_inside(PointF p) {
        PointF self_pos = get_position();
        PointF self_size = get_size();

        if (p.y > (self_pos.y + self_size.y / 2 * 0)) {
            return false;
        }

        if (p.y < (self_pos.y - self_size.y)) {
            return false;
        }

        if (p.x < self_pos.x) {
            return false;
        }

        if (p.x > (self_pos.x + self_size.x)) {
            return false;
        }

        return true;
    }

    /**
     * Width follows the viewport; height is the full number of rows or the viewport height,
     * whichever is larger. Example: 40 numbers give ceil(40 / 9) = 5 rows, which at row height 100
     * is 500, so a 600 viewport keeps 600.
     */
    public void update_size() {
        PointF self_scale = get_scale();

        float size_x = _cellsize.get_position_scale().x * self_scale.x;
        float size_y = _cellsize.get_position_scale().y * self_scale.y;
        get_size().x = dest_field.x;
        get_size().y = Math.max(
                (float) (Math.ceil(_nums.size() / 9f) * size_y),
                dest_field.y);

        // Corners are rebuilt so that they match the new size.
        init_corner_src();
    }

    /**
     * Corner rectangle relative to the position, running from the top edge at y = 0 down to
     * -size.y, matching check_point_inside.
     */
    @Override
    public void init_corner_src() {
        PointF self_size = get_size();

        corners_src[0].set(0, -self_size.y);
        corners_src[1].set(0, 0);
        corners_src[2].set(self_size.x, 0);
        corners_src[3].set(self_size.x, -self_size.y);
    }

    /**
     * Remembers whether the press started inside the grid; mouse_up and mouse_move act only when
     * it did, and the result is returned to the caller.
     */
    @Override
    public boolean mouse_down(PointF touch_pos) {
        mouse_down_flag = check_point_inside(touch_pos);
        mouse_over_flag = mouse_down_flag;

        mouse_down_flag = mouse_down_flag;
        return mouse_down_flag;
    }

    public int get_last_click_index() {
        return last_click_index;
    }

    /**
     * Scrolls so that a group of hinted cell indexes becomes visible; nothing happens for null or
     * fewer than two indexes, or when every index already lies inside the visible range.
     */
    public void move_to_hints(int[] hints) {
        if (null == hints) {
            return;
        }

        if (hints.length < 2) {
            return;
        }

        //Check out visibility hints positions
        PointF self_pos = get_position();
        PointF self_scale = get_scale();
        float rotation_angle = get_rotation_angle();
        //
        //============== SHIFT =======================
        //observed cells - viewport
        //calc screen coordinates borders (0.0 - 1.0)
        //полное самое начальное смещение для подсчёта
        double full_screen_shift = Math.floor(self_pos.y - zero_pos.y);
        //начальная позиция на вьюпорте
        int start_shift_index = (int) (full_screen_shift / _cellsize.get_position_scale().y * self_scale.y
                + 1);
        //конечная позиция на вьюпорте
        float end_screen_shift = (float) (Math.ceil(dest_field.y / _cellsize.get_position_scale().y
                * self_scale.y) - 1 + start_shift_index);

        // Rows become first-cell indexes. Example: offset 250, cell height 100, dest_field.y 600
        // give start row (int)(2.5 + 1) = 3 and end row ceil(6) - 1 + 3 = 8, so the range is 27 to
        // 72.
        start_shift_index = start_shift_index * 9;
        int end_shift_index = (int) (end_screen_shift * 9);

        int max_y_hint = hints[0];
        int min_y_hint = hints[1];

        // The loop covers every entry, so the seed values from hints[0] and hints[1] do not affect
        // the final minimum and maximum.
        for (int i = 0; i < hints.length; i++) {
            min_y_hint = Math.min(min_y_hint, hints[i]);
            max_y_hint = Math.max(max_y_hint, hints[i]);
        }

        // A move is made only when some hint lies before the first visible index or after the last
        // one.
        if (min_y_hint < start_shift_index || max_y_hint > end_shift_index) {
            int center_hints = (max_y_hint + min_y_hint) / 2;
            int center_numbers = (end_shift_index + start_shift_index) / 2;
            // Width of the visible range in indexes, compared with the hints' spread to decide
            // whether all of them can be shown at once.
            int index_diff = end_shift_index - start_shift_index;

            //check difference
            if (max_y_hint - min_y_hint < index_diff) {
                //refactoring max_y_hint and min_y_hint
                PointF center_coord = get_cell_coords(start_shift_index + index_diff / 2);
                // When the spread fits, the list is shifted by the y distance between the hints'
                // midpoint cell and the viewport's middle cell, which brings the midpoint to the
                // centre.
                PointF hint_center_coord = get_cell_coords(center_hints);

                PointF push = new PointF(0, 0);
                // The new y is the current y minus the distance from the hint centre to the
                // viewport centre.
                push.set(self_pos.x, hint_center_coord.y - center_coord.y);
                push.y = self_pos.y - push.y;

                // получаем коррекцию позиции
                push = check_numbers_list_position(push);

                // When the move completes, the follow-up action recomputes the hints for the new
                // visible rows.
                move_to_y(push.y, MOVE_PERIOD, new Runnable() {
                    @Override
                    public void run() {
                        update_hints();
                    }
                });
            } else {
                //check in interval
                boolean in_interval_flag = false;

                // The spread is too wide for the viewport; a move happens only when none of the
                // hints is already visible.
                for (int i = 0; i < hints.length; i++) {
                    if (hints[i] >= start_shift_index && hints[i] <= end_shift_index) {
                        in_interval_flag = true;
                    }
                }

                if (!in_interval_flag) {
                    // Picks the hint closest to the centre index of the range; on equal distances
                    // the earlier entry stays, because the comparison is strict.
                    int min_diff = Math.abs(center_numbers - hints[0]);
                    min_y_hint = max_y_hint = hints[0];

                    for (int i = 1; i < hints.length; i++) {
                        int diff = center_numbers - hints[i];
                        if (Math.abs(diff) < min_diff) {
                            min_diff = Math.abs(diff);
                            max_y_hint = min_y_hint = hints[i];
                        }
                    }

                    //refactoring max_y_hint and min_y_hint
                    PointF center_coord = get_cell_coords(start_shift_index + index_diff / 2);
                    PointF hint_coord = get_cell_coords(min_y_hint);

                    PointF push = new PointF(0, 0);
                    push.set(self_pos.x, hint_coord.y - center_coord.y);
                    push.y = self_pos.y - push.y;

                    // получаем коррекцию позиции
                    push = check_numbers_list_position(push);

                    // This branch passes no follow-up action, so the hints are refreshed by the
                    // next Render's row check instead.
                    move_to_y(push.y, MOVE_PERIOD);
                }
            }
        }
    }

    /**
     * Scrolls so that one cell index comes into view: up so its row reaches the top when it is
     * before the visible range, or down so its row reaches the bottom when it is at or past the
     * end; out-of-range indexes are ignored.
     */
    public void move_to_hint(int index) {
        Log.d("iplus32", "move_to_hint: !!!!!!!!!!!!!!!");
        if ((index < 0)) {
            return;
        }

        if (index >= _nums.size()) {
            return;
        }

        //Check out visibility hints positions
        PointF self_pos = get_position();
        PointF self_scale = get_scale();
        float rotation_angle = get_rotation_angle();
        //
        //============== SHIFT =======================
        //observed cells - viewport
        //calc screen coordinates borders (0.0 - 1.0)
        //полное самое начальное смещение для подсчёта
        double full_screen_shift = Math.floor(self_pos.y - zero_pos.y);
        //начальная позиция на вьюпорте
        int start_shift_index = (int) (full_screen_shift / _cellsize.get_position_scale().y * self_scale.y
                + 1);
        //конечная позиция на вьюпорте
        float end_screen_shift = (float) (Math.ceil(dest_field.y / _cellsize.get_position_scale().y
                * self_scale.y - 1)) + start_shift_index;

        start_shift_index = start_shift_index * 9;
        int end_shift_index = (int) (end_screen_shift * 9);

        // The y difference between the target cell and the first visible cell, plus 1, is removed
        // from the current y.
        if (index < start_shift_index) {
            PointF cell_coord_0 = get_cell_coords(start_shift_index);
            PointF cell_coord_1 = get_cell_coords(index);

            PointF push = new PointF(self_pos.x, cell_coord_1.y - cell_coord_0.y + 1);
            push.y = self_pos.y - push.y;

            // получаем коррекцию позиции
            push = check_numbers_list_position(push);

            move_to_y(push.y, MOVE_PERIOD, new Runnable() {
                @Override
                public void run() {
                    update_hints();
                }
            });
        } else {
            // The row below the target is lined up with the end of the range, minus 1, so the
            // whole target row ends up inside the view.
            if (index >= end_shift_index) {
                Log.d("iplus32", "move_to_hint: move_TO_B");
                PointF cell_coord_0 = get_cell_coords(end_shift_index);
                // index + 9 is the cell one row below the target.
                PointF cell_coord_1 = get_cell_coords(index + 9);

                PointF push = new PointF(self_pos.x, cell_coord_1.y - cell_coord_0.y - 1);
                push.y = self_pos.y - push.y;

                // получаем коррекцию позиции
                push = check_numbers_list_position(push);

                move_to_y(push.y, MOVE_PERIOD, new Runnable() {
                    @Override
                    public void run() {
                        update_hints();
                    }
                });
            }
        }
    }

    /**
     * Variant of move_to_hint that aligns one row further out on each side, using index - 9 at the
     * top and end_shift_index - 9 at the bottom, without the ±1 adjustment.
     */
    public void move_to_hint_old(int index) {
        Log.d("iplus32", "move_to_hint: !!!!!!!!!!!!!!!");
        if ((index < 0)) {
            return;
        }

        if (index >= _nums.size()) {
            return;
        }

        //Check out visibility hints positions
        PointF self_pos = get_position();
        PointF self_scale = get_scale();
        float rotation_angle = get_rotation_angle();
        //
        //============== SHIFT =======================
        //observed cells - viewport
        //calc screen coordinates borders (0.0 - 1.0)
        //полное самое начальное смещение для подсчёта
        double full_screen_shift = Math.floor(self_pos.y - zero_pos.y);
        //начальная позиция на вьюпорте
        int start_shift_index = (int) (full_screen_shift / _cellsize.get_position_scale().y * self_scale.y
                + 1);
        //конечная позиция на вьюпорте
        float end_screen_shift = (float) (Math.ceil(dest_field.y / _cellsize.get_position_scale().y
                * self_scale.y - 1)) + start_shift_index;

        start_shift_index = start_shift_index * 9;
        int end_shift_index = (int) (end_screen_shift * 9);

        if (index < start_shift_index) {
            PointF cell_coord_0 = get_cell_coords(start_shift_index);
            PointF cell_coord_1 = get_cell_coords(index - 9);

            PointF push = new PointF(self_pos.x, cell_coord_1.y - cell_coord_0.y);
            push.y = self_pos.y - push.y;

            // получаем коррекцию позиции
            push = check_numbers_list_position(push);

            move_to_y(push.y, MOVE_PERIOD, new Runnable() {
                @Override
                public void run() {
                    update_hints();
                }
            });
        } else {
            if (index >= end_shift_index) {
                Log.d("iplus32", "move_to_hint: move_TO_B");
                PointF cell_coord_0 = get_cell_coords(end_shift_index - 9);
                PointF cell_coord_1 = get_cell_coords(index + 9);

                PointF push = new PointF(self_pos.x, cell_coord_1.y - cell_coord_0.y);
                push.y = self_pos.y - push.y;

                // получаем коррекцию позиции
                push = check_numbers_list_position(push);

                move_to_y(push.y, MOVE_PERIOD, new Runnable() {
                    @Override
                    public void run() {
                        update_hints();
                    }
                });
            }
        }
    }

    /**
     * Converts a touch into a cell index. Example: a touch 250 right of and 350 below the
     * position, with cells 100 × 100, gives column 2 and row 3, so index 29.
     */
    private void calc_click_index(PointF touch_pos) {
        //get self position
        PointF self_pos = get_position();
        PointF self_sclae = get_scale();
        PointF size = get_size();

        //adjust touch position
        PointF pt = new PointF(touch_pos.x, touch_pos.y);
        pt.offset(-self_pos.x, -self_pos.y);

        //click coord
        Point cell_coord = new Point();
        // Truncation toward zero picks the cell, and the object scale is not applied, so the
        // result matches drawn cells only at scale 1.
        cell_coord.x = (int) (pt.x / _cellsize.get_position_scale().x - 0);
        cell_coord.y = (int) (-pt.y / _cellsize.get_position_scale().y + 0); // зависит от вьюпорта

        // The index is not checked against _nums.size(); callers read it through
        // get_last_click_index.
        last_click_index = cell_coord.x + (cell_coord.y * 9);
    }

    /**
     * A click counts only when the press began inside and the release is also inside; then the
     * index is computed before click_action runs, so the handler can read it.
     */
    @Override
    public void mouse_up(PointF touch_pos, Context context) {
        mouse_over_flag = check_point_inside(touch_pos);

        if (mouse_down_flag && mouse_over_flag) {
            calc_click_index(touch_pos);

            Log.d("iplus32", "mouse_up: INDEX = " + String.valueOf(get_last_click_index()));
            if (null != click_action) {
                Log.d("iplus32", "mouse_up: " + this.getClass().getName());
                //logic (call handler)
                click_action.run();
            }
        }

        // MOUSE down end
        mouse_down_flag = mouse_over_flag = false;
    }

    /**
     * Inside/outside tracking during a drag is updated only for presses that started on the grid.
     */
    @Override
    public void mouse_move(PointF touch_pos) {
        if (!mouse_down_flag) {
            return;
        }

        mouse_over_flag = check_point_inside(touch_pos);
    }

    //==============================================================================================
    public class Hints {
        /**
         * src_index is the cell the hint value comes from, with -1 meaning nothing to show;
         * src_value is that cell's number, and dst_index is the empty cell where it is drawn.
         */
        public int src_index = -1;
        public int src_value = 0;
        public int dst_index = -1;

        public Hints() {
        }
    }

    /**
     * Refreshed from Setup.get at the start of each Render.
     */
    Setup setup;
    //CellSize
    public CellSize _cellsize;

    //ссылка на лист значений
    ArrayList<Byte> _nums;
    /**
     * Cells that get a pulsing marker under the numbers; may be null, in which case Render draws
     * no markers.
     */
    ArrayList<Integer> _hints_indexes;

    /**
     * Viewport size: width drives the cell size through resize_dest_field, and height gives the
     * number of visible rows.
     */
    public PointF dest_field = new PointF(1f, 1f);

    private int _first_click_index = -1;

    /**
     * Font texture handed to every Num_2D draw call.
     */
    private int _texure_index;

    /**
     * Duration passed to move_to_y for every scroll made here.
     */
    public static final int MOVE_PERIOD = 500;

    /**
     * One slot per column for the first visible row, filled by update_up_hints.
     */
    public Hints[] hints_up = {
            new Hints(), new Hints(), new Hints(), new Hints(), new Hints(), new Hints(),
            new Hints(), new Hints(), new Hints()
    };

    /**
     * One slot per column for the last visible row, filled by update_down_hints.
     */
    public Hints[] hints_down = {
            new Hints(), new Hints(), new Hints(), new Hints(), new Hints(), new Hints(),
            new Hints(), new Hints(), new Hints()
    };

    /**
     * First-cell indexes of the first and last visible rows from the last hint rebuild; -1 forces
     * a rebuild.
     */
    int old_hint_start = -1;
    int old_hint_end = -1;

    public PointF zero_pos = new PointF(0, 0);

    /**
     * Index computed by the most recent click; -1 until the first click.
     */
    private int last_click_index = -1;

    /**
     * Screen and panel heights in the same units as the position; check_numbers_list_position
     * reads them, and they stay 0 until set from outside.
     */
    public float screen_height = 0;
    public float top_panel_height = 0;
    public float bottom_panel_height = 0;

    /**
     * Clamps a target y so that the list stays between the panels: there is a lower bound of 8 -
     * top_panel_height, a list that fits is pinned to a fixed y, and a taller list is capped so
     * that its bottom cannot scroll past the bottom panel.
     */
    PointF check_numbers_list_position(PointF push) {
        if (push.y < 8 - top_panel_height) {
            push.y = 8 - top_panel_height;
        }

        //проверка на святочку
        float size_y = get_size().y;
        // Example: screen 1000 with panels of 100 each leaves 800; a 600-high list always gets y =
        // 500 - 100 = 400, replacing the lower clamp.
        if (size_y <= (screen_height - top_panel_height - bottom_panel_height)) {
            push.y = screen_height / 2 - top_panel_height;
        } else {
            // Example, same screen with a 1200-high list: the cap is 400 + 400 = 800, so 900
            // becomes 800, while -200 was already raised to -92 by the lower bound and stays
            // there.
            push.y = Math.min(((screen_height / 2 - top_panel_height) + (size_y - (screen_height - top_panel_height - bottom_panel_height))), push.y);
        }

        return push;
    }
}
