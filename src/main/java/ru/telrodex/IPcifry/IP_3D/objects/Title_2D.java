/*
 * Draws the title image as an 8 by 4 textured rectangle centered on the object's origin. It is a
 * fan of six vertices around the center that covers the whole texture.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.R;

public class Title_2D extends Object_2D {

    public Title_2D(Context context) {
        load_texture(R.drawable.title, context);
    }

    /**
     * The sixth vertex repeats bottom-left so the fan closes. Texture v is 1 at the bottom and 0
     * at the top.
     */
    @Override
    protected float[] VERTEX_DATA(){
        /* each vertex: position (x, y), texture coordinate (x, y);
           drawn as a triangle fan around the center */
        return new float[]{
                /*center*/        0.f, 0.f, 0.5f,0.5f,
                /*bottom-left*/  -4.f, -2.f, 0.f,  1f,
                /*bottom-right*/ 4.f, -2.f, 1.f, 1f,
                /*top-right*/    4.f, 2.f, 1.f, 0.f,
                /*top-left*/     -4.f, 2.f, 0.f,  0f,
                /*bottom-left*/  -4.f, -2.f, 0.f,  1f
        };
    }

    @Override
    public void draw(IP_Renderer ip_renderer, float xOffset, float yOffset, float zOffset, float zRotate, float scale){
        ip_renderer.positionObjectInSceneWithRotateScale(xOffset, yOffset, zOffset, zRotate, scale);
        IP_Renderer.textureProgram.useProgram();
        // Uses the short setUniforms form with only the matrix and texture, whereas the spin
        // buttons also pass a float, a four-float array and an offset.
        IP_Renderer.textureProgram.setUniforms(ip_renderer.projectionViewMatrix, texture_id);
        bindData(IP_Renderer.textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, /*size*/6);
    }
}
