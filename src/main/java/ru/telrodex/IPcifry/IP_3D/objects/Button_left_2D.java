package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_left_2D extends Object_2D {
    public Button_left_2D(Context context){
        load_texture(R.drawable.btn_left,context);
    }
    /**
     * Unit square fan: centre, four corners, then top left again to close it. The full texture is
     * mapped.
     */
    protected float[] VERTEX_DATA() {
        return new float[]{
//    x  y      tx  ty
                0,  0, .5f, .5f,
                -.5f,  -.5f,   0,    1,  //top left
                .5f, -.5f,   1,    1,  //top right
                .5f,  .5f,   1,    0,  //bottom right
                -.5f,   .5f,   0,    0,  //bottom left
                -.5f,  -.5f,   0,    1,  //top left
        };
    }
}
