/*
 * Draws a big menu button quad scaled separately on two axes. Its uniform offset is taken from a
 * cell position within a grid.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.R;

public class Button_big_actions_2D extends Button_big_2D {
    public Button_big_actions_2D(Context context){
        load_texture(R.drawable.button_menu,context);
    }
    public void draw(IP_Renderer renderer,float x,float y,float z,float alpha, float sc_x,float sc_y,int X,int Y,int size_X,int size_Y){
        renderer.positionObjectInSceneWithRotateScale(x, y,z, sc_x, sc_y);

        IP_Renderer.textureProgram.useProgram();
        // The cell indices are divided by the grid size. For example, X 1 of size_X 4 gives 0.25,
        // and this is passed in the slot where ABC_2D passes (0,0).
        PointF _xy = new PointF((X/(float)size_X),(Y/(float)size_Y));
        IP_Renderer.textureProgram.setUniforms(renderer.projectionViewMatrix, texture_id,alpha,new float[]{0,0,0,0},_xy);

        bindData(IP_Renderer.textureProgram);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);

    }
}
