package ru.telrodex.IPcifry.IP_3D.objects;

/**
 * A 4 by 4 quad that samples only the top quarter of the texture, ty 0 to 0.25.
 */
public abstract class Button_big_2D extends Object_2D{

    @Override
    protected float[] VERTEX_DATA() {
        return new float[]{
//    x  y      tx  ty
                0,  0, .5f, .125f, //center
                -2f,  -2f,   0,    .25f,  //top left
                2f,  -2f,   1,    .25f,  //top right
                2f, 2f,   1,    0,  //bottom right
                -2f,   2f,   0,    0,  //bottom left
                -2f,  -2f,   0,    .25f,  //top left
        };
    }
}
