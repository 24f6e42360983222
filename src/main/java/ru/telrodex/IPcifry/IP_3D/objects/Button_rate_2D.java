package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_rate_2D  extends Object_2D {
    public Button_rate_2D(Context context){
        load_texture(R.drawable.button_rate,context);
    }

    /**
     * A 2 by 2 fan around the centre, the full texture mapped.
     */
    protected float[] VERTEX_DATA() {
        return new float[]{
//    x  y      tx  ty
                0,  0, .5f, .5f,
                -1f,  -1f,   0,    1,  //top left
                1f, -1f,   1,    1,  //top right
                1f,  1f,   1,    0,  //bottom right
                -1f,   1f,   0,    0,  //bottom left
                -1f,  -1f,   0,    1,  //top left
        };
    }
}
