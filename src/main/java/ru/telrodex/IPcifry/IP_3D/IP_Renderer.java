/*
 * Drives the OpenGL ES 2.0 drawing of the game. GLSurfaceView calls onSurfaceCreated to build the
 * shader programs, the loading indicator and the game, then onSurfaceChanged to set the viewport,
 * alpha blending and a fixed 9 by 16 unit orthographic world, then onDrawFrame for each frame.
 * Drawable 2D objects are cached in objects_2D under their fully qualified class names and are
 * created lazily. They are made either at once through get_object or one per frame from the
 * thread-shared load_objects_commands queue. The positionObjectInScene variants rewrite
 * modelMatrix and the shared projectionViewMatrix so that the next draw lands at the requested
 * place.
 */
package ru.telrodex.IPcifry.IP_3D;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.IP_3D.objects.ABC_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_ads_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_back_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_big_actions_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_big_colors_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_big_fonts_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_big_sizes_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_random_max_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_random_min_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_random_one_move_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_classic_simple_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_clear_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_continue_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_exit_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_help_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_left_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_main_menu_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_music_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_new_game_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_paint_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_rate_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_select_color_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_settings_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Button_sounds_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Clock_2D;
import ru.telrodex.IPcifry.IP_3D.objects.ColorDialog_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Icon_targets_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Loading_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Num_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Object_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Panel_2D;
import ru.telrodex.IPcifry.IP_3D.objects.ProgressBar_hor_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Roundrect_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Rules_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Salut_2D;
import ru.telrodex.IPcifry.IP_3D.objects.ScrollBar_vert_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_actions_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_add_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_hint_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_mix_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_radio_2D;
import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_undo_2D;
import ru.telrodex.IPcifry.IP_3D.objects.Title_2D;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;
import ru.telrodex.IPcifry.IP_3D.programs.TextureShaderProgram;
import ru.telrodex.IPcifry.Setup;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;

/**
 * GLSurfaceView invokes onSurfaceCreated, onSurfaceChanged and onDrawFrame on its own rendering
 * thread, not on the UI thread.
 */
public class IP_Renderer implements GLSurfaceView.Renderer {
    
    /**
     * Used to build shader programs and objects and to look up Setup and Game; onResume replaces
     * it, so later loads use the newest context.
     */
    public Context context;

    /**
     * Set once per surface size in onSurfaceChanged and only read afterwards.
     */
    private final float[] projectionMatrix = new float[16];
    /**
     * Scratch matrix that every positioning method first resets to identity, so no transform
     * carries over from the previously positioned object.
     */
    private final float[] modelMatrix = new float[16];
    /**
     * Built in onSurfaceChanged; the positioning methods multiply only projection by model, so
     * this matrix takes part only in the product computed in onSurfaceChanged.
     */
    private final float[] viewMatrix = new float[16];

    /**
     * Static, so one pair of programs is shared by all renderer instances; both are replaced on
     * every onSurfaceCreated.
     */
    public static TextureShaderProgram textureProgram;
    public static ColorShaderProgram colorProgram;
    /**
     * World bounds matching the orthographic projection, 9 units wide and 16 tall; it stays null
     * until the first onSurfaceChanged.
     */
    public RectF field;

    /**
     * Public combined matrix that every positioning method overwrites, so it always reflects the
     * last positioning call.
     */
    public final float[] projectionViewMatrix = new float[16];

    /**
     * Cache of drawable objects keyed by fully qualified class name, holding at most one instance
     * per class; it is filled only by load_object.
     */
    public HashMap<String, Object_2D> objects_2D = new HashMap<>();
    /**
     * Raw, synchronized FIFO of class-name strings that other threads can append to;
     * check_for_load_objects takes one entry per frame.
     */
    public List load_objects_commands = Collections.synchronizedList(new ArrayList());

    /**
     * Created in onSurfaceCreated; shown by show_loading while the game position is 0.
     */
    public Loading_2D loading_2D = null;

    /**
     * Dereferenced without a null check in onDrawFrame and handleTouchPress, so it must be set by
     * onSurfaceCreated or onResume before either runs.
     */
    public Game game = null;

    /**
     * Only stores the context; all GL work waits for onSurfaceCreated, because a GL context exists
     * only from that callback on.
     */
    public IP_Renderer(Context context){
        this.context = context;
        Log.d("iplus32", "IP_Renderer: ");
    }

    /**
     * Last background color passed to glClearColor, so onDrawFrame calls it again only when Setup
     * reports a change. It starts at black while onSurfaceCreated does not update it, so the first
     * frame reapplies any non-black color once.
     */
    int old_color = Color.BLACK;
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        Log.d("iplus32", "onSurfaceCreated: ");

        Setup setup = Setup.get(context);
        // Only the first three components are used; alpha is forced to 1, so the cleared
        // background is always opaque.
        float[] c = Object_2D.color_to_color_array(setup.get_background_color());
        glClearColor(c[0], c[1], c[2], 1f);

        // Rebuilt here because onSurfaceCreated also runs after the GL context is recreated, and
        // programs from a lost context cannot be used.
        textureProgram = new TextureShaderProgram(context);
        colorProgram = new ColorShaderProgram(context);

        loading_2D = new Loading_2D(context);
        // Emptied so that each object is created again, through get_object or the queue, after the
        // programs are rebuilt.
        objects_2D.clear();

        // The game reference is fetched again here, in onSurfaceChanged and in onResume, so each
        // entry point leaves it set before a frame is drawn.
        game = Game.get(context, this);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        Log.d("iplus32", "onSurfaceChanged: ");

        // The viewport spans the whole surface, while the projection below fixes the world at 9 by
        // 16 units whatever the pixel size.
        glViewport(0, 0, width, height);

        // Standard alpha blending, result = src·a + dst·(1−a); for example, pure red at a = 0.25
        // over a black clear gives red 0.25.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glEnable(GL_BLEND);

        game = Game.get(context, this);

        // Fixed 9:16 world; on a 1080×1920 surface one unit equals 120 pixels both ways, while
        // surfaces with other aspect ratios stretch it.
        Matrix.orthoM(projectionMatrix, 0, -4.5f, 4.5f, -8, 8,  -1, 1);
        field = new RectF(-4.5f, -8, 4.5f, 8);
        // The eye sits at z = 1 looking at the origin with y up, so world x and y map to screen
        // right and up unchanged.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);

        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

    }

    @Override
    public void onDrawFrame(GL10 glUnused) {

        Setup setup = Setup.get(context);
        // Checked every frame, so a background color changed in Setup takes effect on the next
        // frame without recreating the surface.
        if (setup.get_background_color() != old_color){
            float[] c = Object_2D.color_to_color_array(setup.get_background_color());
            glClearColor(c[0], c[1], c[2], 1f);
            old_color = setup.get_background_color();
        }

        // Builds at most one queued object per frame, so a long queue is worked off over several
        // frames and no single frame takes the whole cost.
        check_for_load_objects();

        glClear(GL_COLOR_BUFFER_BIT);
        
        Thread.currentThread().setName("RENDER");
        
        // Resets the model transform to the origin, so drawing starts from projectionViewMatrix
        // equal to the projection alone.
        positionObjectInScene(0, 0, 0);

        // While the game position is 0 the game is not rendered at all, and the loading indicator
        // may appear instead.
        if (game.get_game_position() != 0){
            game.Render();
        }
        else{
            show_loading();
        }

        // Recomputes projectionViewMatrix from whatever model matrix the last positioning call
        // during rendering left behind.
        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }

    /**
     * Draws the loading indicator, but only once the game position has stayed unchanged past the
     * delay.
     */
    public void show_loading(){
        // The stored timestamp must come from System.nanoTime as well, or dt has no meaning; the
        // threshold below is 100,000,000 ns.
        long dt = System.nanoTime() - game.time_of_change_game_position;
        // show the loading indicator only after 100 ms
        if (dt > 100000000){
            loading_2D.draw(this);
        }
    }

    /**
     * Each block compares name with one class's fully qualified name and, on a match, constructs
     * that class with context unless an instance is already cached. Duplicate requests keep the
     * existing instance, an unknown name leaves the map unchanged, and a null name throws on the
     * first compareTo. For example, "ru.telrodex.IPcifry.IP_3D.objects.Clock_2D" creates one
     * Clock_2D.
     */
    public void load_object(String name){
        // getName already returns a String, so toString returns the same text; every following
        // block repeats this pattern for another class.
        if (name.compareTo(ABC_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(ABC_2D.class.getName()))
                objects_2D.put(ABC_2D.class.getName(), new ABC_2D(context));
        }
        if (name.compareTo(Num_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Num_2D.class.getName()))
                objects_2D.put(Num_2D.class.getName(), new Num_2D(context));
        }
        if (name.compareTo(Panel_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Panel_2D.class.getName()))
                objects_2D.put(Panel_2D.class.getName(), new Panel_2D(context));
        }
        if (name.compareTo(SpinButton_add_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_add_2D.class.getName()))
                objects_2D.put(SpinButton_add_2D.class.getName(), new SpinButton_add_2D(context));
        }
        if (name.compareTo(SpinButton_actions_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_actions_2D.class.getName()))
                objects_2D.put(SpinButton_actions_2D.class.getName(), new SpinButton_actions_2D(context));
        }
        if (name.compareTo(SpinButton_hint_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_hint_2D.class.getName()))
                objects_2D.put(SpinButton_hint_2D.class.getName(), new SpinButton_hint_2D(context));
        }
        if (name.compareTo(SpinButton_undo_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_undo_2D.class.getName()))
                objects_2D.put(SpinButton_undo_2D.class.getName(), new SpinButton_undo_2D(context));
        }
        if (name.compareTo(SpinButton_mix_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_mix_2D.class.getName()))
                objects_2D.put(SpinButton_mix_2D.class.getName(), new SpinButton_mix_2D(context));
        }
        if (name.compareTo(Button_left_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_left_2D.class.getName()))
                objects_2D.put(Button_left_2D.class.getName(), new Button_left_2D(context));
        }
        if (name.compareTo(Button_main_menu_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_main_menu_2D.class.getName()))
                objects_2D.put(Button_main_menu_2D.class.getName(), new Button_main_menu_2D(context));
        }
        if (name.compareTo(Button_big_actions_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_big_actions_2D.class.getName()))
                objects_2D.put(Button_big_actions_2D.class.getName(), new Button_big_actions_2D(context));
        }
        if (name.compareTo(Button_big_sizes_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_big_sizes_2D.class.getName()))
                objects_2D.put(Button_big_sizes_2D.class.getName(), new Button_big_sizes_2D(context));
        }
        if (name.compareTo(Button_big_colors_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_big_colors_2D.class.getName()))
                objects_2D.put(Button_big_colors_2D.class.getName(), new Button_big_colors_2D(context));
        }
        if (name.compareTo(Button_big_fonts_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_big_fonts_2D.class.getName()))
                objects_2D.put(Button_big_fonts_2D.class.getName(), new Button_big_fonts_2D(context));
        }
        if (name.compareTo(SpinButton_radio_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(SpinButton_radio_2D.class.getName()))
                objects_2D.put(SpinButton_radio_2D.class.getName(), new SpinButton_radio_2D(context));
        }
        if (name.compareTo(Button_select_color_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_select_color_2D.class.getName()))
                objects_2D.put(Button_select_color_2D.class.getName(), new Button_select_color_2D(context));
        }
        if (name.compareTo(ScrollBar_vert_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(ScrollBar_vert_2D.class.getName()))
                objects_2D.put(ScrollBar_vert_2D.class.getName(), new ScrollBar_vert_2D(context));
        }
        if (name.compareTo(Clock_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Clock_2D.class.getName()))
                objects_2D.put(Clock_2D.class.getName(), new Clock_2D(context));
        }
        if (name.compareTo(Salut_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Salut_2D.class.getName()))
                objects_2D.put(Salut_2D.class.getName(), new Salut_2D(context));
        }
        if (name.compareTo(Rules_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Rules_2D.class.getName()))
                objects_2D.put(Rules_2D.class.getName(), new Rules_2D(context));
        }
        if (name.compareTo(Roundrect_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Roundrect_2D.class.getName()))
                objects_2D.put(Roundrect_2D.class.getName(), new Roundrect_2D(context));
        }
        if (name.compareTo(Icon_targets_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Icon_targets_2D.class.getName()))
                objects_2D.put(Icon_targets_2D.class.getName(), new Icon_targets_2D(context));
        }
        if (name.compareTo(Title_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Title_2D.class.getName()))
                objects_2D.put(Title_2D.class.getName(), new Title_2D(context));
        }
        if (name.compareTo(Button_exit_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_exit_2D.class.getName()))
                objects_2D.put(Button_exit_2D.class.getName(), new Button_exit_2D(context));
        }
        if (name.compareTo(Button_help_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_help_2D.class.getName()))
                objects_2D.put(Button_help_2D.class.getName(), new Button_help_2D(context));
        }
        if (name.compareTo(Button_settings_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_settings_2D.class.getName()))
                objects_2D.put(Button_settings_2D.class.getName(), new Button_settings_2D(context));
        }
        if (name.compareTo(Button_new_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_new_game_2D.class.getName()))
                objects_2D.put(Button_new_game_2D.class.getName(), new Button_new_game_2D(context));
        }
        if (name.compareTo(Button_continue_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_continue_2D.class.getName()))
                objects_2D.put(Button_continue_2D.class.getName(), new Button_continue_2D(context));
        }
        if (name.compareTo(Button_classic_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_classic_game_2D.class.getName()))
                objects_2D.put(Button_classic_game_2D.class.getName(), new Button_classic_game_2D(context));
        }
        if (name.compareTo(Button_classic_simple_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_classic_simple_game_2D.class.getName()))
                objects_2D.put(Button_classic_simple_game_2D.class.getName(), new Button_classic_simple_game_2D(context));
        }
        if (name.compareTo(Button_classic_random_min_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_classic_random_min_game_2D.class.getName()))
                objects_2D.put(Button_classic_random_min_game_2D.class.getName(), new Button_classic_random_min_game_2D(context));
        }
        if (name.compareTo(Button_classic_random_max_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_classic_random_max_game_2D.class.getName()))
                objects_2D.put(Button_classic_random_max_game_2D.class.getName(), new Button_classic_random_max_game_2D(context));
        }
        if (name.compareTo(Button_classic_random_one_move_game_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_classic_random_one_move_game_2D.class.getName()))
                objects_2D.put(Button_classic_random_one_move_game_2D.class.getName(), new Button_classic_random_one_move_game_2D(context));
        }
        if (name.compareTo(Button_back_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_back_2D.class.getName()))
                objects_2D.put(Button_back_2D.class.getName(), new Button_back_2D(context));
        }
        if (name.compareTo(Button_rate_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_rate_2D.class.getName()))
                objects_2D.put(Button_rate_2D.class.getName(), new Button_rate_2D(context));
        }
        if (name.compareTo(Button_ads_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_ads_2D.class.getName()))
                objects_2D.put(Button_ads_2D.class.getName(), new Button_ads_2D(context));
        }
        if (name.compareTo(Button_music_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_music_2D.class.getName()))
                objects_2D.put(Button_music_2D.class.getName(), new Button_music_2D(context));
        }
        if (name.compareTo(Button_sounds_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_sounds_2D.class.getName()))
                objects_2D.put(Button_sounds_2D.class.getName(), new Button_sounds_2D(context));
        }
        if (name.compareTo(Button_paint_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_paint_2D.class.getName()))
                objects_2D.put(Button_paint_2D.class.getName(), new Button_paint_2D(context));
        }
        if (name.compareTo(Button_clear_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(Button_clear_2D.class.getName()))
                objects_2D.put(Button_clear_2D.class.getName(), new Button_clear_2D(context));
        }
        if (name.compareTo(ColorDialog_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(ColorDialog_2D.class.getName()))
                objects_2D.put(ColorDialog_2D.class.getName(), new ColorDialog_2D(context));
        }
        // There is no else chain, so every comparison runs on each call; at most one block has any
        // effect, because class names are distinct.
        if (name.compareTo(ProgressBar_hor_2D.class.getName().toString()) == 0){
            if (!objects_2D.containsKey(ProgressBar_hor_2D.class.getName()))
                objects_2D.put(ProgressBar_hor_2D.class.getName(), new ProgressBar_hor_2D(context));
        }
    }

    /**
     * Locks the same monitor that Collections.synchronizedList uses internally, so size, get and
     * remove happen as one step against threads adding through the list. Producers block while an
     * object is being constructed. An empty queue does nothing, and a non-String entry throws
     * ClassCastException.
     */
    private void check_for_load_objects(){
        synchronized(load_objects_commands){
            if (load_objects_commands.size() > 0){
                load_object((String) load_objects_commands.get(0));
                load_objects_commands.remove(0);
            }
        }
    }

    /**
     * The final transform is T(x,y)·R(angle)·S(scaleX,scaleY)·T(0, posY−initPosY), so the vertical
     * offset is applied in local space before scaling and rotation. For example, scaleY 2, posY 1
     * and initPosY 0.5 give a local offset of 0.5, which becomes 1.0 after scaling and then turns
     * with the angle.
     */
    public void positionObjectInSceneWithRotateScale(float x, float y, float angle, float scaleX, float scaleY, float posY, float initPosY) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, 0f);

        Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);

        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1f);

        float posX = 0;
        Matrix.translateM(modelMatrix, 0, posX, posY - initPosY, 0f);

        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }
    /**
     * A vertex is scaled, then rotated by angle degrees about z, then moved to (x,y); for example,
     * angle 90 and scale 1 turn (1,0) into (0,1) before the move.
     */
    public void positionObjectInSceneWithRotateScale(float x, float y, float angle, float scaleX, float scaleY) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, 0f);
        Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1f);
        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }
    /**
     * Translation only, with no rotation or scale; the same projection-times-model product as
     * above.
     */
    public void positionObjectInScene(float x, float y, float z) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, z);
        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }
    public void positionObjectInScene(float x, float y) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, x, y, 0f);
        Matrix.multiplyMM(projectionViewMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
    }

    /**
     * Returns the cached object, or else tries to build it synchronously on the caller's thread
     * through load_object. The result is null when the name matches none of the classes
     * load_object knows.
     */
    public Object_2D get_object(String name){
        if (objects_2D.containsKey(name))
            return objects_2D.get(name);
        if (objects_2D.containsKey(name))
            return objects_2D.get(name);
        load_object(name);
        if (objects_2D.containsKey(name))
            return objects_2D.get(name);
        else
            return null;
    }

    /**
     * Passes the coordinates unchanged to the game together with the raw event.
     */
    public void handleTouchPress(float normalizedX, float normalizedY, MotionEvent event) {
        game.TouchEvent(normalizedX, normalizedY, event);
    }

    /**
     * The null checks make a pause before the game exists, or one with no active scene, do nothing
     * beyond logging.
     */
    public void onPause() {
        Log.d("iplus32", "onPause: ");
        if (game != null && game.active_scene != null)
            game.active_scene.on_pause();
    }

    /**
     * The context is replaced first, so Game.get and the scene's on_resume both receive the new
     * one.
     */
    public void onResume(Context context) {
        Log.d("iplus32", "onResume: ");
        this.context = context;
        game = Game.get(context, this);
        if (game != null && game.active_scene != null)
            game.active_scene.on_resume(context);
    }
}
