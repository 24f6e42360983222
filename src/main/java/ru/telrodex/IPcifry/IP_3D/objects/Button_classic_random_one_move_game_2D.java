package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_classic_random_one_move_game_2D extends Object_2D {
    public Button_classic_random_one_move_game_2D(Context context){
        load_texture(R.drawable.button_random_numbers_one_move,context);
    }

    /**
     * Six-vertex fan with the centre first and top left repeated. The 4 by 2 quad maps the full
     * texture.
     */
    protected float[] VERTEX_DATA() {
        return new float[]{
//    x  y      tx  ty
                0,  0, .5f, .5f, -2f,  -1f,   0,    1,  //top left
                2f,  -1f,   1,    1,  //top right
                2f, 1f,   1,    0,  //bottom right
                -2f,   1f,   0,    0,  //bottom left
                -2f,  -1f,   0,    1,  //top left
        };
    }
}
