/*
 * Central process-wide object tying the Android context and renderer to the current scene and game
 * mode. get builds the one instance on its first call, and each later call rebinds the context and
 * renderer. The constructor starts in the loading position, while a background thread loads the
 * cell sizes and saved game data and then picks the first scene from the stored status. Each
 * screen loader builds its scene on a new thread. set_active_scene then pauses the old scene and
 * resumes the new one, and the game position is changed last. Render draws the loading view while
 * the position is loading and the active scene otherwise; TouchEvent forwards input to that scene.
 */
package ru.telrodex.IPcifry.Game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import ru.telrodex.IPcifry.Database.Database;
import ru.telrodex.IPcifry.Game.Levels_pack.Level;
import ru.telrodex.IPcifry.Game.Scenes.Game_end_scene;
import ru.telrodex.IPcifry.Game.Scenes.Game_level_scene;
import ru.telrodex.IPcifry.Game.Scenes.Game_rules_scene;
import ru.telrodex.IPcifry.Game.Scenes.Select_color_scene;
import ru.telrodex.IPcifry.Game.Scenes.Select_new_game_scene;
import ru.telrodex.IPcifry.Game.Scenes.Settings_scene;
import ru.telrodex.IPcifry.Game.Scenes.Start_scene;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.Setup;

//класс в котором содержится все что касается игры на любом ее уровне
//это своего рода одиночка, связанный с контекстом и рендером
public class Game {

    /**
     * Shared log tag, also used by CellSize.
     */
    public static final String TAG = "iplus32";

    /**
     * Game positions; only LOADING_DATA changes how Render behaves, making it show the loading
     * view instead of the scene.
     */
    public static final int GAME_POSITION_LOADING_DATA = 0;
    public static final int GAME_POSITION_START_SCREEN = 1;
    public static final int GAME_POSITION_GAME = 2;
    public static final int GAME_POSITION_SETTINGS = 3;
    public static final int GAME_POSITION_BACKGROUND_COLOR_SELECTOR = 4;
    public static final int GAME_POSITION_GAME_WON = 5;
    public static final int GAME_POSITION_SELECT_NEW_GAME = 6;
    public static final int GAME_POSITION_RULES = 7;

    /**
     * The single shared instance handed out by get; exit_game clears it.
     */
    private static Game _link;

    private Context _context = null;
    private int _game_position = GAME_POSITION_LOADING_DATA;
    private CellSize _cell_size;
    private Game_data game_data;

    public Game_data get_game_data() {
        return game_data;
    }

    public Context get_context() {
        return _context;
    }

    public IP_Renderer renderer = null;
    public Scene active_scene = null;

    /**
     * The first call constructs the instance; later calls keep all game state but swap in the
     * given context and renderer.
     */
    public static Game get(Context context, IP_Renderer renderer) {
        if (_link == null) _link = new Game(context, renderer);
        _link._context = context;
        _link.renderer = renderer;
        return _link;
    }

    /**
     * True only when startup went to the rules screen after a fresh start.
     */
    private boolean _rules = false;

    private Game(Context context, IP_Renderer renderer) {
        this._context = context;
        this.renderer = renderer;

        // Set before the loader thread starts, so Render shows the loading view until a scene is
        // chosen.
        set_game_position(GAME_POSITION_LOADING_DATA);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This sleep is the only call in the block that declares InterruptedException,
                    // which the catch below handles.
                    Thread.sleep(0);
                    // Assigned on this worker thread, so get_cells_size returns null until this
                    // line has run.
                    _cell_size = new CellSize();
                    _cell_size.load(get_context());
                    game_data = new Game_data(get_context());
                    // GAME_STATUS_START_PLAY leads to the old-data import or a classic new game,
                    // then the rules screen. GAME_STATUS_NEW_GAME opens new game selection. Any
                    // other value resumes the game screen.
                    if (game_data.get_status() == Game_data.GAME_STATUS_START_PLAY) {
                        // The import attempt must run first; its outcome is read from
                        // import_from_old_game on the next line.
                        Database.get(get_context()).import_from_old(Database.get(get_context()).getWritableDatabase());
                        if (Database.get(get_context()).import_from_old_game) {
                            game_data.import_from_old_game(get_context());
                        } else {
                            game_data.new_game_classic(get_context());
                        }
                        // Records that startup chose the rules screen; is_rules_on reports this
                        // flag.
                        _rules = true;
                        load_screen_rules();
                    } else {
                        _rules = false;
                        if (game_data.get_status() == Game_data.GAME_STATUS_NEW_GAME) {
                            load_screen_select_new_game();
                        } else load_screen_game();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean is_rules_on() {
        return _rules;
    }

    /**
     * nanoTime stamp of the last position change, refreshed by set_game_position.
     */
    public long time_of_change_game_position = System.nanoTime();

    /**
     * The screen loaders call this after set_active_scene, so the position changes only once the
     * new scene is active.
     */
    public void set_game_position(int status) {
        time_of_change_game_position = System.nanoTime();
        this._game_position = status;
    }

    public int get_game_position() {
        return this._game_position;
    }

    /**
     * Queues every name for the renderer under the queue's own lock, then blocks the caller,
     * polling every 10 ms until every name is a key in renderer.objects_2D. For names {"a","b"}
     * with only "a" loaded, the check fails at "b" and the loop sleeps again. An empty array ends
     * after one sleep, and an interrupt ends the wait even if objects are missing.
     */
    public void load_objects_with_wait(String[] names) {

        synchronized (renderer.load_objects_commands) {
            for (int i = 0; i < names.length; i++) {
                renderer.load_objects_commands.add(names[i]);
            }
        }

        try {
            boolean is_loaded;
            do {
                Thread.sleep(10);
                is_loaded = true;
                for (int i = 0; i < names.length && is_loaded; i++) {
                    if (is_loaded && renderer.objects_2D.containsKey(names[i])) {
                        is_loaded = true;
                    } else is_loaded = false;
                }
            } while (!is_loaded);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread so the caller is not blocked while the scene is built.
     */
    public void load_start_screen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Start_scene temp = new Start_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_START_SCREEN);
            }
        }).start();
    }

    public void load_screen_select_new_game() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Select_new_game_scene temp = new Select_new_game_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_SELECT_NEW_GAME);
            }
        }).start();
    }

    public void load_screen_settings() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Settings_scene temp = new Settings_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_SETTINGS);
            }
        }).start();
    }

    public void load_screen_game() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Game_level_scene temp = new Game_level_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_GAME);
            }
        }).start();
    }

    public void load_screen_rules() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Game_rules_scene temp = new Game_rules_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_RULES);
            }
        }).start();
    }

    public void load_end_screen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Game_end_scene temp = new Game_end_scene(Game.this);
                set_active_scene(temp);
                set_game_position(Game.GAME_POSITION_GAME_WON);
            }
        }).start();
    }

    /**
     * The old scene is paused before the new one is resumed; on the first call there is no
     * previous scene to pause.
     */
    public void set_active_scene(Scene scene) {
        if (active_scene != null) {
            active_scene.on_pause();
        }
        active_scene = scene;
        // The field is assigned before on_resume, so during on_resume get_active_scene already
        // returns the new scene.
        active_scene.on_resume(get_context());

    }

    public Scene get_active_scene() {
        return this.active_scene;
    }

    public void Render() {
        // While loading data, no scene is drawn even if one exists.
        if (get_game_position() == GAME_POSITION_LOADING_DATA) {
            renderer.show_loading();
        } else {
            if (active_scene != null) active_scene.Render(renderer);
        }
    }

    public void TouchEvent(float x, float y, MotionEvent event) {
        Log.d("iplus32", "GAME TouchEvent: " + String.valueOf(event.getAction()) + " masked= " + String.valueOf(event.getActionMasked()));

        // Touches that arrive before the first scene is set are dropped.
        if (active_scene == null) return;
        active_scene.OnTouchEvent(x, y, event);
    }

    private int ads_video_counter = 0;

    public int get_ads_video_counter() {
        return ads_video_counter;
    }

    //метод который возвращает указатель на игровой уровень
    public GameLevel load_level(String game_type, int level_number) {
        return new Level(this, level_number);
    }


    /**
     * Runs on the UI thread: clears the shared instance so a later get builds a fresh Game,
     * finishes the activity, then ends the process.
     */
    public void exit_game() {
        Activity a = (Activity) _context;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _link = null;
                ((Activity) _context).finish();
                System.exit(0);
            }
        });
    }

    public void select_background_color() {
        // Switches to the loading position first, so Render shows the loading view while the
        // colour picker is built.
        set_game_position(GAME_POSITION_LOADING_DATA);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Select_color_scene temp = new Select_color_scene(Game.this, Setup.get(get_context()).get_background_color(), null);
                // When the picker is done, the chosen colour is stored in Setup and the start
                // screen is loaded.
                temp.action_on_done = new Runnable() {
                    @Override
                    public void run() {
                        Setup.get(get_context()).set_background_color(temp.get_color(), get_context());
                        load_start_screen();
                    }
                };
                set_active_scene(temp);
                set_game_position(GAME_POSITION_BACKGROUND_COLOR_SELECTOR);
            }
        }).start();
    }

    public CellSize get_cells_size() {
        return this._cell_size;
    }

    /**
     * Delegates to the game data, which is null until the startup thread has created it.
     */
    public Statistika get_statistika() {
        return get_game_data().get_statistika();
    }
}
