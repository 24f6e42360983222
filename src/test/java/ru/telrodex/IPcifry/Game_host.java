/*
 * Launches MainActivity under Robolectric the way a player would, then drives it with touches
 * given in scene units. reset_statics clears the game's singletons and the billing state, and
 * save_board writes a saved game, so each start begins from a known state. idle moves the main
 * looper forward alongside the real clock, because game threads read real time. The wait helpers
 * poll the Game singleton, which they reach by reflection. field and vertices read private state
 * for the assertions. The usual order is start or start_game, then taps and waits, then finish
 * from the test's tear_down.
 */
package ru.telrodex.IPcifry;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import ru.telrodex.IPcifry.Database.Database;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.Game.Game_data;
import ru.telrodex.IPcifry.Game.Scenes.Game_level_scene;
import ru.telrodex.IPcifry.IPbilling.Billing_class;
import ru.telrodex.IPcifry.IPbilling.Billing_service;
import ru.telrodex.IPcifry.stubs.Shadow_activity_manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as a player does and drives it by touches at scene units.
 */
public class Game_host {
    /**
     * Both fields are set by launch, or by a test that builds the activity step by step; finish
     * uses controller.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /**
     * The game keeps static singletons: a start begins from none of them.
     */
    public static void reset_statics() {
        // Each of these classes keeps its shared instance in a static _link field. Setting that
        // field to null makes the next get build a new instance for the new activity.
        for (Class<?> c : new Class<?>[]{Game.class, Setup.class, Tsound_lib.class,
                BackgroundSound.class, Billing_class.class, MainActivity.class}) {
            set_static(c, "_link", null);
        }
        Database.base = null;
        MainActivity.ads = null;
        Billing_service.owned.clear();
        Shadow_activity_manager.gl_es_version = 0x20000;
        // the host's media player plays a source only with media info (a track of ten minutes)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * The field is made accessible, because _link and similar fields are private. Reflection
     * errors are rethrown unchecked, so callers need not declare them.
     */
    private static void set_static(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * start clears the statics and then launches. Call launch directly when a test must seed
     * state, such as an owned purchase, after the reset.
     */
    public static Game_host start() {
        reset_statics();
        return launch();
    }

    public static Game_host launch() {
        Game_host host = new Game_host();
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        host.controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.activity = host.controller.get();
        return host;
    }

    /**
     * This returns null until the game has created its singleton; wait_until and wait_for_position
     * check for that.
     */
    public static Game game() {
        try {
            Field f = Game.class.getDeclaredField("_link");
            f.setAccessible(true);
            return (Game) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a game in progress as the game saves it, so that a start resumes it.
     */
    public static void save_board(byte[] board) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // The file name and the two preference keys match the saved game. _numbers_size tells
            // the loader how many bytes of the file are board cells.
            Files.write(new File(context.getFilesDir(), "games_data.bin").toPath(), board);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Mode 0 is private mode. commit writes synchronously, so the values are on disk before
        // the activity starts and reads them.
        context.getSharedPreferences(Game_data.class.getName(), 0).edit()
                .putInt("_game_status", Game_data.GAME_STATUS_CONTINUE)
                .putInt("_numbers_size", board.length).commit();
    }

    /**
     * Starts on the game screen with that board.
     */
    public static Game_host start_game(byte[] board) {
        save_board(board);
        // start resets only static fields; the file and preferences written just before are left
        // in place.
        Game_host host = start();
        host.wait_for_position(Game.GAME_POSITION_GAME);
        return host;
    }

    public Game_level_scene level() {
        return (Game_level_scene) game().get_active_scene();
    }

    public void tap_cell(int index) {
        // The numbers list reports the cell's centre in scene units, which tap converts to pixels.
        PointF p = level().numbers_list.get_cell_coords(index);
        tap(p.x, p.y);
    }

    /**
     * Waits until the game has done with the last move.
     */
    public void settle() {
        // The first idle lets the tap's move begin before the state is read; the last gives what
        // follows the return to STATE_NORMAL time to run.
        idle(100);
        wait_until(() -> data().get_state() == Game_data.STATE_NORMAL);
        idle(100);
    }

    public Game_data data() {
        return game().get_game_data();
    }

    public void wait_until(BooleanSupplier condition) {
        // The limit is 20 seconds of real time. On timeout the assertion message names the game's
        // current position, or none if the singleton does not exist yet.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out at position " + (game() == null ? "none" : game().get_game_position()),
                    System.currentTimeMillis() < end);
            idle(10);
        }
    }

    /**
     * Waits for the position, then lets the scene's slide-in animations settle.
     */
    public void wait_for_position(int position) {
        // game() can still be null just after launch, so it is checked before the position is
        // read.
        wait_until(() -> game() != null && game().get_game_position() == position);
        // The 1500 ms after the position is reached give the scene's entry animations time to
        // finish before taps land on them.
        idle(1500);
    }

    public void idle(long ms) {
        // the host's clock follows the real one, which the game's threads read
        long end = System.currentTimeMillis() + ms;
        do {
            // Each pass moves the looper's clock 10 ms forward, runs the tasks that are due, and
            // then sleeps 10 ms of real time. The do-while runs at least one pass, even for ms 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    public GLSurfaceView gl_view() {
        return find_gl_view(activity.getWindow().getDecorView());
    }

    /**
     * This is a depth-first search that returns the first GLSurfaceView it meets, or null if there
     * is none.
     */
    private static GLSurfaceView find_gl_view(View v) {
        if (v instanceof GLSurfaceView) return (GLSurfaceView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GLSurfaceView found = find_gl_view(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private MotionEvent event(int action, float ux, float uy) {
        View v = gl_view();
        // Scene x runs from -4.5 to 4.5 across the width, and scene y runs from 8 at the top to -8
        // at the bottom. For example, (0, 0) is the centre of the view, and y -7.37 maps to 15.37
        // / 16, about 0.96 of the height.
        float x = (ux + 4.5f) / 9f * v.getWidth();
        float y = (8f - uy) / 16f * v.getHeight();
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    public void touch(int action, float ux, float uy) {
        gl_view().dispatchTouchEvent(event(action, ux, uy));
        // Each event is followed by 30 ms of looper and real time, so the game sees separate
        // touches.
        idle(30);
    }

    /**
     * An event of two fingers at (x0, y0) and (x1, y1), in scene units.
     */
    public void touch_two(int action, float... units) {
        // units holds x0, y0, x1, y1, so at least four values are needed. The finger ids are 0 and
        // 1, and the second finger's index is encoded in the action by the caller.
        View v = gl_view();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = (units[i * 2] + 4.5f) / 9f * v.getWidth();
            coords[i].y = (8f - units[i * 2 + 1]) / 16f * v.getHeight();
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays come: meta state 0, button state 0, x and y precision 1, device
        // 0, edge flags 0, source 0 and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle(30);
    }

    public void drag(float ux, float uy, float to_ux, float to_uy) {
        touch(MotionEvent.ACTION_DOWN, ux, uy);
        // There are five moves in equal steps. Dragging from (0, 0) to (0, 3) moves through y 0.6,
        // 1.2, 1.8, 2.4 and 3.0 before the up event.
        for (int i = 1; i <= 5; i++)
            touch(MotionEvent.ACTION_MOVE, ux + (to_ux - ux) * i / 5, uy + (to_uy - uy) * i / 5);
        touch(MotionEvent.ACTION_UP, to_ux, to_uy);
        idle(100);
    }

    /**
     * The active scene's objects.
     */
    public static ArrayList<GameObject> objects() {
        // A copy is returned, so callers can iterate while the scene changes its own list.
        return new ArrayList<>(Game_host.<ArrayList<GameObject>>field(game().get_active_scene(), "_objects"));
    }

    /**
     * A field of the object, by name, however it is declared.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // The search walks up the class chain, so a private field declared in a superclass is
        // found too. If no class declares the name, an IllegalArgumentException with that name is
        // thrown. The cast is unchecked, so a wrong T fails with a ClassCastException where the
        // value is used.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * The floats that a drawing object last handed to GL.
     */
    public static float[] vertices(Object drawn) {
        // There are two reflective steps: the object's vertexArray, then that array's floatBuffer.
        FloatBuffer buffer = field(Game_host.<Object>field(drawn, "vertexArray"), "floatBuffer");
        // Absolute get(i) leaves the buffer's position untouched. The whole capacity is copied,
        // not only up to the limit.
        float[] res = new float[buffer.capacity()];
        for (int i = 0; i < res.length; i++) res[i] = buffer.get(i);
        return res;
    }

    public static String text_of(Object label) {
        return field(label, "_text");
    }

    public void tap(GameObject o) {
        PointF p = o.get_position();
        tap(p.x, p.y);
    }

    /**
     * A tap at that fraction of a horizontal slider's length.
     */
    public void tap_slider(GameObject bar, float fraction) {
        PointF p = bar.get_position();
        // The offset is taken from the bar's centre along its scaled length. For example, a bar at
        // x 0, size 4 and scale 1 tapped at fraction 0.75 gives x = 0 + 0.25 * 4 = 1.
        tap(p.x + (fraction - 0.5f) * bar.get_size().x * bar.get_scale().x, p.y);
    }

    public void tap(float ux, float uy) {
        touch(MotionEvent.ACTION_DOWN, ux, uy);
        touch(MotionEvent.ACTION_UP, ux, uy);
        // The extra 100 ms after the up event let the tap's handling run before the test reads
        // state.
        idle(100);
    }

    public void finish() {
        // The activity is taken down through the full lifecycle, so pause handlers such as the
        // saving of statistics run at the end of each test.
        controller.pause().stop().destroy();
    }
}
