/*
 * Lists the ways to start a new game as five vertically stacked buttons under a title. Each
 * button's action first resets the game data for its mode with the matching new_game_ method,
 * passing the context. It then loads the game screen, so that screen opens on freshly prepared
 * data for the chosen mode.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_classic;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_classic_simple;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_random_max;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_random_min;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_random_one_move;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;

public class Select_new_game_scene extends Scene {


    public Select_new_game_scene(Game _game) {
        super(_game);
    }

    @Override
    protected void load_objects(final Game game) {

        // The title color is derived from the background color stored in Setup, so the text
        // contrasts with it.
        add_object(new ABC_label(new PointF(0,7), get_context().getString(R.string.select_new_game),new PointF(0.4f,1),IPfunc.anticolor(Setup.get(get_context()).get_background_color())));


        // The buttons sit 2.5 units apart on the vertical axis, from y 4.5 for classic down to y
        // -5.5 for the one-move random game.
        Button_classic btn_classic=new Button_classic(new PointF(0,4.5f),new Runnable() {
            @Override
            public void run() {
                get_game().get_game_data().new_game_classic(get_context());
                get_game().load_screen_game();
            }
        });

        Button_classic_simple btn_classic_simple=new Button_classic_simple(new PointF(0,2),new Runnable() {
            @Override
            public void run() {
                get_game().get_game_data().new_game_classic_simple(get_context());
                get_game().load_screen_game();
            }
        });

        Button_random_min btn_random_min=new Button_random_min(new PointF(0,-0.5f),new Runnable() {
            @Override
            public void run() {
                get_game().get_game_data().new_game_random_min(get_context());
                get_game().load_screen_game();
            }
        });

        Button_random_max btn_random_max=new Button_random_max(new PointF(0,-3),new Runnable() {
            @Override
            public void run() {
                get_game().get_game_data().new_game_random_max(get_context());
                get_game().load_screen_game();
            }
        });

        Button_random_one_move btn_random_one_move=new Button_random_one_move(new PointF(0,-5.5f),new Runnable() {
            @Override
            public void run() {
                get_game().get_game_data().new_game_random_one_move(get_context());
                get_game().load_screen_game();
            }
        });
        // All five are added only after construction, in the same top-to-bottom order as their
        // positions.
        add_object(btn_classic);
        add_object(btn_classic_simple);
        add_object(btn_random_min);
        add_object(btn_random_max);
        add_object(btn_random_one_move);
    }
}
