/*
 * Base for a playable level. Subclasses fill the two object lists in load_other_objects and define
 * the per-tick game_logic. add_objects_to_scene registers the lists with a scene, under before
 * over, and remembers it. on_resume then starts a thread that updates every scene object and calls
 * game_logic about every 10 ms; on_pause stops that thread. add_objects_to_scene must run before
 * on_resume, because the loop reads the stored scene.
 */
package ru.telrodex.IPcifry.Game;

import java.util.ArrayList;

public abstract class GameLevel {

    /**
     * The under list is added to the scene first, so these objects come before the over list in
     * the scene's object order.
     */
    protected ArrayList<GameObject> _other_objects_under = new ArrayList<>();
    protected ArrayList<GameObject> _other_objects_over = new ArrayList<>();

    protected abstract void load_other_objects();

    protected abstract void game_logic(long now_time);

    private int _score = 0;
    private Thread game_thread = null;
    private Game game;
    private Scene _scene = null;
    private int _level_index = 0;
    private long level_time_start = System.nanoTime();

    public int get_level_number() {
        return _level_index;
    }

    public void set_level_index(int level_index) {
        this._level_index = level_index;
    }

    public long get_level_time() {
        return (System.nanoTime() - level_time_start);
    }

    protected Game get_game() {
        return this.game;
    }

    /**
     * load_other_objects runs inside this constructor, so subclass field initializers have not yet
     * run when it is called.
     */
    public GameLevel(Game game, int level_index) {
        this.game = game;

        set_level_index(level_index);
        load_other_objects();
    }

    /**
     * Returns an empty array, since nothing is added to the list before it is copied.
     */
    private String[] get_2d_objects() {
        ArrayList<String> temp = new ArrayList<>();

        String[] temp_array = new String[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            temp_array[i] = temp.get(i);
        }
        return temp_array;
    }

    public void add_objects_to_scene(Scene scene) {
        this._scene = scene;
        for (int i = 0; i < _other_objects_under.size(); i++) {
            scene.add_object(_other_objects_under.get(i));
        }

        for (int i = 0; i < _other_objects_over.size(); i++) {
            scene.add_object(_other_objects_over.get(i));
        }
    }

    /**
     * Either the flag or the interrupt ends the loop; an interrupt during sleep lands in the
     * loop's catch block.
     */
    public void on_pause() {
        stop_thread_flag = true;
        if (game_thread != null) {
            game_thread.interrupt();
        }
        game_thread = null;
    }

    public void on_resume() {
        // The flag is cleared before the new thread starts; otherwise a flag left set by on_pause
        // would end the loop immediately.
        stop_thread_flag = false;
        game_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().setName("GAME_LEVEL_" + String.valueOf(get_level_number()));
                    while (!Thread.currentThread().isInterrupted() && !stop_thread_flag) {
                        long now = System.nanoTime();
                        for (int i = 0; i < _scene._objects.size(); i++) {
                            try {
                                // Each object's exception is caught separately, so one failing
                                // object does not stop the other updates or the thread.
                                _scene._objects.get(i).update(GameLevel.this, now);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        game_logic(now);
                        final float MCS_PAUSE_BTW_FRAMES = 10.0f;
                        // The target is 10 ms per tick minus the time the tick took: a 3 ms tick
                        // sleeps 7 ms, while a 12 ms tick gives -2, which becomes 1 ms.
                        int pause_time = (int) ((int) MCS_PAUSE_BTW_FRAMES - (System.nanoTime() - now) / 1000000);
                        if (pause_time < 0) pause_time = 1;
                        Thread.sleep(pause_time);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        game_thread.start();
    }

    public void add_new_objects_to_scene() {
        // Uses the scene stored by add_objects_to_scene and adds only the over list.
        Scene current_scene = get_scene();
        for (int i = 0; i < _other_objects_over.size(); i++) {
            current_scene.add_object(_other_objects_over.get(i));
        }
    }

    public Scene get_scene() {
        return this._scene;
    }

    /**
     * Public flag read on every loop pass together with the thread's interrupt status.
     */
    public boolean stop_thread_flag = false;
}
