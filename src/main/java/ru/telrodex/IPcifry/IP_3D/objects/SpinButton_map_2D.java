/*
 * Draws a unit textured square as a triangle fan showing one cell of a texture atlas. VERTEX_DATA
 * maps the square to the top-left cell, 1/6 of the texture wide and 1/2 high. draw shifts that
 * cell by an offset passed to the texture shader, so subclasses only load the atlas texture.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;

public abstract class SpinButton_map_2D extends Object_2D {

    public void draw(IP_Renderer ip_renderer, float xOffset, float yOffset, float zOffset, float alphaRotate, float zRotate, float scale, int texture_chunk_number_x, int texture_chunk_number_y, int number_of_chunks_x, int number_of_chunks_y){
        ip_renderer.positionObjectInSceneWithRotateScale(xOffset, yOffset, zOffset, zRotate, scale);
        IP_Renderer.textureProgram.useProgram();
        // The offset is cell index over cell count on each axis: cell (2, 1) of a 6 by 2 grid
        // gives (0.333, 0.5).
        PointF offset = new PointF((float) texture_chunk_number_x / number_of_chunks_x, (float) texture_chunk_number_y / number_of_chunks_y);
        IP_Renderer.textureProgram.setUniforms(ip_renderer.projectionViewMatrix, texture_id,
                alphaRotate, new float[]{0,0,0,0}, offset);
        bindData(IP_Renderer.textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, /*size*/6);
    }

    /**
     * The sixth vertex repeats bottom-left so the fan's last triangle closes the square.
     */
    @Override
    protected float[] VERTEX_DATA(){
        /* each vertex: position (x, y), texture coordinate (x, y);
           drawn as a triangle fan around the center */
        return new float[]{
                /*center*/        0.f, 0.f, 1f/12,1f/4,
                /*bottom-left*/  -.5f, -.5f, 0.f, 0.5f,
                /*bottom-right*/  .5f, -.5f, 1f/6, 0.5f,
                /*top-right*/     .5f, .5f, 1f/6, 0.f,
                /*top-left*/     -.5f, .5f, 0.f,  0.f,
                /*bottom-left*/  -.5f, -.5f, 0.f,  0.5f
        };
    }
}
