/*
 * Builds the victory screen shown when a game ends: a title, a list of statistics read from the
 * game's Statistika, a spend-time message and a back button that returns to new-game selection.
 * While loading, it resets the stored game status to a new game, saves it and plays the win sound.
 * Between on_resume and on_pause a background thread keeps adding short-lived firework objects.
 * on_resume starts that thread; on_pause interrupts it and drops the reference.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_memo;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_back;
import ru.telrodex.IPcifry.Game.Scenes_objects.Salut;
import ru.telrodex.IPcifry.Game.Scenes_objects.Title_panel;
import ru.telrodex.IPcifry.Game.Statistika;
import ru.telrodex.IPcifry.Game.Tperiod_mess;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;
import ru.telrodex.IPcifry.Tsound_lib;

public class Game_end_scene extends Scene {
    ABC_label label_best_level;
    ABC_label last_level_label;

    public Game_end_scene(Game _game) {
        super(_game);
    }

    @Override
    protected void load_objects(final Game game)
    {
        // All text on this screen uses this color, derived from the background color stored in
        // Setup.
        int anticolor=IPfunc.anticolor(Setup.get(_context).get_background_color());
        add_object(new Title_panel(new PointF(0,7)));
        add_object(new ABC_label(new PointF(0,5), get_context().getString(R.string.victory),new PointF(0.8f,1),anticolor));
        ABC_label l=new ABC_label(new PointF(-4.5f,4),get_context().getString(R.string.some_statistic), new PointF(0.4f,0.5f),anticolor, -1);
        l.scale_to(0.5f,0);
        add_object(l);
        Statistika stat=game.get_statistika();
        // Eight lines of caption plus value. The loop below places them 0.5 units apart, from y
        // 3.5 for the first down to y 0 for the eighth.
        String[] array={
                get_context().getString(R.string.game_start_time)+": "+stat.get_time_start(),
                get_context().getString(R.string.play_time)+": " + IPfunc.seconds_to_time(stat.get_time()),
                get_context().getString(R.string.button_add_click)+": " + stat.get_counter_button_add(),
                get_context().getString(R.string.button_mix_click)+": " + stat.get_counter_button_mix(),
                get_context().getString(R.string.button_help_click)+": " + stat.get_counter_button_hint(),
                get_context().getString(R.string.button_back_click)+": " + stat.get_counter_button_back(),
                get_context().getString(R.string.numbers_removed)+": " + stat.get_counter_numbers_remove(),
                get_context().getString(R.string.rows_removed)+": " + stat.get_counter_rows_remove(),
        };
        for (int i=0;i<array.length;i++)
        {
            add_object(new ABC_label(new PointF(-4,3.5f-0.5f*i),array[i], new PointF(0.2f,0.4f),anticolor, -1));
        }
        add_object(new ABC_label(new PointF(-4.5f,-1),get_context().getString(R.string.spend_time), new PointF(0.2f,0.5f),anticolor, -1));
        add_object(new ABC_label(new PointF(-4.5f,-1.5f),get_context().getString(R.string.for_example), new PointF(0.2f,0.5f),anticolor, -1));

        String s0=(new Tperiod_mess(get_context(),stat.get_time())).get_message();

        add_object(new ABC_memo(new PointF(-4,-2.2f),new PointF(0.2f,0.4f),s0,8,anticolor));

        // The button starts far below the screen at y -16, and move_to then slides it up to y -6.4
        // over 1300.
        Button_back btn_back=new Button_back(new PointF(0,-16), new Runnable() {
            @Override
            public void run() {
                game.load_screen_select_new_game();
            }
        });
        add_object(btn_back);
        btn_back.move_to(new PointF(0,-6.4f),1300);

        // The status is saved right away with save_pref, so the stored data reads as a new game
        // even if this screen is left without pressing back.
        game.get_game_data().set_status(Game_data.GAME_STATUS_NEW_GAME);
        game.get_game_data().save_pref(get_context());

        Tsound_lib.get(get_context()).play_win_sound();
    }

    private Thread salut_thread=null;
    @Override
    public void on_resume(final Context _context) {
        super.on_resume(_context);

        // Each pass waits a random 0 to 999 ms. It then adds one firework at a random x in [-4,4)
        // and y in [-7,7), with each color channel from 0 to 254, and plays the gun sound.
        salut_thread=new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep((long)(Math.random()*1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                    final Salut salut=new Salut(new PointF((float)(Math.random()*8-4),(float)(Math.random()*14-7)),Color.rgb((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));
                    salut.scale_to(0,0);
                    // per runs from 1000 to 2999 ms, and the grow animation's callback removes the
                    // firework when it ends. Example: with per 2000, it fades in over 2000/4*3 =
                    // 1500 and out over 500, finishing together with the growth.
                    final int per=(int)(Math.random()*2000+1000);
                    salut.scale_to((float) (1+Math.random() * 5), per, new Runnable() {
                        @Override
                        public void run() {
                            salut.die();
                        }
                    });
                    salut.alpha_to(0,0);
                    salut.alpha_to(1,per/4*3,new Runnable() {
                        @Override
                        public void run() {
                            salut.alpha_to(0,per/4);
                        }
                    });
                    add_object(salut);
                    Tsound_lib.get(get_context()).play_gun();
                }
            }
        });
        salut_thread.start();

    }

    @Override
    public void on_pause() {
        super.on_pause();
        // If on_pause comes before any on_resume, the field is null and interrupt throws
        // NullPointerException, which this catch absorbs.
        try {
            salut_thread.interrupt();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        salut_thread=null;

    }
}
