/*
 * Presents a Color_dialog for picking a color, starting from the color passed in. The back button
 * runs the caller's action_on_done, and the clear button resets the dialog to the starting color.
 * get_color reads the current choice from the dialog.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.graphics.Color;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_back;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_clear;
import ru.telrodex.IPcifry.Game.Scenes_objects.Color_dialog;
import ru.telrodex.IPcifry.R;

public class Select_color_scene extends Scene {
    Color_dialog color_dialog;
    /**
     * Field initializers run after the superclass constructor, so these WHITE values are set after
     * load_objects and are then overwritten with _color.
     */
    public int selected_color=Color.WHITE;
    public int old_color=Color.WHITE;
    public Runnable action_on_done;
    public Select_color_scene(Game _game, int _color,Runnable _action_on_done) {
        super(_game);
        selected_color=_color;
        old_color=_color;
        // load_objects already ran in super and assigned color_dialog, which has no initializer
        // to clear it.
        color_dialog.set_selected_color(_color);
        action_on_done=_action_on_done;
    }

    @Override
    protected void load_objects(Game game) {

        ABC_label title=new ABC_label(new PointF(0,7), get_context().getString(R.string.select_color));
        title.scale_to(new PointF(0.6f,1),0);
        add_object(title);

        add_object(new Button_back(new PointF(0,-7), new Runnable() {
            @Override
            public void run() {
                // action_on_done may be passed as null, in which case back does nothing.
                if (action_on_done!=null)
                    action_on_done.run();
            }
        }));

        add_object(new Button_clear(new PointF(0,-5), new Runnable() {
            @Override
            public void run() {
                color_dialog.set_selected_color(old_color);
            }
        }));

        // Created with WHITE; the constructor sets the real starting color once load_objects has
        // returned.
        color_dialog=new Color_dialog(new PointF(0,0),Color.WHITE,null);
        color_dialog.scale_to(new PointF(4,4),200);

        add_object(color_dialog);

    }

    @Override
    public void mouse_down_event(float x, float y) {
        super.mouse_down_event(x, y);
    }

    @Override
    public void mouse_move_event(float x, float y) {
        super.mouse_move_event(x, y);
    }

    @Override
    public void mouse_up_event(float x, float y) {
        super.mouse_up_event(x, y);

    }

    public int get_color()
    {
        // Reads the dialog rather than the selected_color field, so it reflects the latest pick.
        return color_dialog.get_selected_color();
    }
}
