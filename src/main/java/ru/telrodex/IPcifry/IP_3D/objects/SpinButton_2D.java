package ru.telrodex.IPcifry.IP_3D.objects;

import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;

/**
 * Textured square button. The left and right halves of the texture are its two chunks.
 */
public abstract class SpinButton_2D extends Object_2D {
    /**
     * The quad samples x 0..0.5 of the texture. Bottom-left is repeated to close the fan.
     */
    protected float[] VERTEX_DATA(){
        /* each vertex: position (x, y), texture coordinate (x, y);
           drawn as a triangle fan around the center */
        return new float[]{
                /*center*/        0.f, 0.f, 0.25f,0.5f,
                /*bottom-left*/  -.5f, -.5f, 0.f, 1.f,
                /*bottom-right*/  .5f, -.5f, .5f, 1.f,
                /*top-right*/     .5f, .5f, .5f,  0.f,
                /*top-left*/     -.5f, .5f, 0.f,  0.f,
                /*bottom-left*/  -.5f, -.5f, 0.f,  1.f
        };
    }

    public void draw(IP_Renderer ip_renderer, float xOffset, float yOffset, float zOffset, float zRotate, float scale, int texture_chank_number){
        ip_renderer.positionObjectInSceneWithRotateScale(xOffset, yOffset, zOffset, zRotate, scale);

        IP_Renderer.textureProgram.useProgram();
        // Chunk 0 shows the left half. Chunk 1 shifts by 0.5 to the right half.
        PointF offset = new PointF(texture_chank_number*0.5f/*texture_chank_size_x*/, 0);
        IP_Renderer.textureProgram.setUniforms(ip_renderer.projectionViewMatrix, texture_id, 1.0f, new float[]{0,0,0,0}, offset);
        bindData(IP_Renderer.textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, /*size*/6);
    }
}
