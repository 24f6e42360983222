/*
 * Holds a scene's game objects and drives them from three directions: the render thread draws each
 * object and then drops those flagged to die, touch events go to objects whose rect-update flag is
 * set, and a background thread started by on_resume calls update on every object about every 10 ms
 * until on_pause interrupts it. The constructor fills the list through the subclass's load_objects
 * and then passes the 2D names the objects report to the game. The list is shared by these
 * threads; only adding and removing hold the scene's lock, while the render, touch and update
 * loops read it by index without it.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;

public abstract class Scene {
    /**
     * Read by index from the render, touch and update threads; objects are added through
     * add_object or add_object_first, which keep duplicates out.
     */
    protected ArrayList<GameObject> _objects = new ArrayList<>();
    private long scene_init_time = System.nanoTime();
    private Game _game = null;
    /**
     * Non-null only while a loop started by on_resume exists; on_pause sets it back to null so a
     * later on_resume can start a fresh one.
     */
    protected Thread game_thread = null;
    protected Context _context;

    public Context get_context() {
        return _context;
    }


    private long get_period() {
        return System.nanoTime() - scene_init_time;
    }


    abstract protected void load_objects(Game game);


    /**
     * The list size is re-read on each pass, so an object added during the loop is drawn in the
     * same frame; dead objects are removed only after every object has been drawn.
     */
    public void Render(IP_Renderer renderer) {
        _context = renderer.context;
        for (int i = 0; i < _objects.size(); i++) {
            GameObject object = null;
            try {
                object = _objects.get(i);
            } catch (Exception ex) {
                // список может меняться из другого потока
            }
            if (object != null) {
                object.Render(renderer);
            }
        }
        check_for_remove_objects();
    }


    public synchronized void check_for_remove_objects() {
        // Walks backwards so removing an element does not shift the next one past the loop. Adds
        // and removes come from several threads, so they hold the scene in turn.
        for (int i = _objects.size() - 1; i >= 0; i--) {
            if (_objects.get(i).is_ready_to_die_flag()) {
                _objects.remove(i);
            }
        }
    }

    /**
     * Only objects whose is_update_profile_rect_flag is true get the press, each with its own new
     * PointF holding the same coordinates.
     */
    public void mouse_down_event(float x, float y) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.get(i).is_update_profile_rect_flag()) {
                _objects.get(i).mouse_down(new PointF(x, y));
            }
        }
    }

    public void mouse_move_event(float x, float y) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.get(i).is_update_profile_rect_flag()) {
                _objects.get(i).mouse_move(new PointF(x, y));
            }
        }
    }

    /**
     * Uses the same filter as the down and move handlers; the release also carries the scene's
     * current context.
     */
    public void mouse_up_event(float x, float y) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.get(i).is_update_profile_rect_flag()) {
                _objects.get(i).mouse_up(new PointF(x, y), get_context());
            }
        }
    }

    /**
     * getAction is matched without masking, so only down, move and up reach the objects; the
     * pointer actions of extra fingers fall through every case, and outside and cancel are
     * dropped.
     */
    public void OnTouchEvent(float x, float y, MotionEvent event) {
        int my_action = event.getAction();
        Log.d("iplus32", "class " + getClass().getName() + " == " + "OnTouchEvent: event = " + String.valueOf(my_action));
        switch (my_action) {
            case MotionEvent.ACTION_DOWN: {
                mouse_down_event(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                mouse_move_event(x, y);
                break;
            case MotionEvent.ACTION_UP: {
                mouse_up_event(x, y);
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }

    public Game get_game() {
        return _game;
    }

    /**
     * _game and _context are set before load_objects so the subclass can reach them, and
     * load_2d_objects must follow it to see the loaded list. Subclass field initializers have not
     * yet run when load_objects is called from here.
     */
    public Scene(Game game) {
        _game = game;
        _context = game.get_context();
        load_objects(game);
        load_2d_objects(game);
    }

    /**
     * indexOf compares with equals, so an object already in the list is not added a second time;
     * null is ignored.
     */
    public synchronized void add_object(GameObject add_object) {
        if (add_object == null) return;
        int idx = _objects.indexOf(add_object);
        if (idx < 0) {
            _objects.add(add_object);
        }
    }

    /**
     * Index 0 puts the object ahead of all others in the render, touch and update order.
     */
    public synchronized void add_object_first(GameObject add_object) {
        if (add_object == null) return;
        int idx = _objects.indexOf(add_object);
        if (idx < 0) {
            _objects.add(0, add_object);
        }
    }

    /**
     * Collects one name per object in list order and hands the whole array to the game's
     * load_objects_with_wait.
     */
    public void load_2d_objects(Game game) {
        String[] names = new String[_objects.size()];
        for (int i = 0; i < _objects.size(); i++) {
            names[i] = _objects.get(i).get_object_2D();
        }
        game.load_objects_with_wait(names);
    }

    /**
     * Interrupting wakes the loop out of Thread.sleep or stops it at its next isInterrupted check;
     * the field is cleared at once without waiting for the thread to end.
     */
    public void on_pause() {
        try {
            if (game_thread == null) return;
            game_thread.interrupt();
            game_thread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If a loop already exists only the context is stored, so repeated resumes do not start a
     * second thread.
     */
    public void on_resume(Context context) {
        this._context = context;
        if (game_thread != null) return;
        game_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        long cur_time_nanotime = System.nanoTime();
                        try {
                            // Every object gets the same timestamp and a null first argument; an
                            // exception from one object is printed and skips only the rest of this
                            // pass.
                            for (int i = 0; i < _objects.size(); i++) {
                                _objects.get(i).update(null, cur_time_nanotime);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Example: a 3 ms pass gives 10 - 3 = 7 ms of sleep and a 12 ms pass gives
                        // -2, raised to 1 ms. The division truncates, so 10.9 ms counts as 10 and
                        // gives a sleep of 0.
                        long exec_time = System.nanoTime() - cur_time_nanotime;
                        // пауза около 10 мс с учётом времени обновления
                        int size = (int) (10 - exec_time / 1000000);
                        if (size < 0) {
                            size = 1;
                        }
                        Thread.sleep(size);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        game_thread.start();
    }

}
