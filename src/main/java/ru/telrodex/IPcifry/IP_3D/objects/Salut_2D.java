/*
 * Draws a burst of radial line segments around the origin, each fading from the given alpha at the
 * outer end to zero alpha at the inner end. draw stores the point count, alpha and colour, then
 * rebuilds the vertex array on every call. After that it uploads the array through bindData and
 * draws it as separate lines, one per point. Each vertex holds two position floats and four RGBA
 * floats.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;

public class Salut_2D extends Object_2D {

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 4;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;
    /**
     * The array is sized for this many segments: 64 * 2 vertices * 6 floats = 768 floats. A
     * kolvo_points above 64 makes init_array write past the end and throw.
     */
    int max_kolvo_points_in_half_circle = 64;
    /**
     * The initial value of 32 is overwritten at the start of each draw before it is used.
     */
    int curr_points_ = max_kolvo_points_in_half_circle/2;
    float[] mass = new float[max_kolvo_points_in_half_circle * 2 * 6];
    float points_radius = 0.5f;
    boolean array_inited = false;
    float old_min = 0f;
    float old_max = 0f;
    float old_progress = 0f;
    float old_progress_len = 0f;
    private float alpha = 1f;


    public Salut_2D(Context context) {
    }

    private void init_array() {
        array_inited = true;
        float[] mas = mass;
        float[] col = get_color();
        int i = 0;

        // Each of the curr_points_ directions adds two vertices, an outer point at radius 0.5 and
        // an inner point at 0.25. The angle steps are 360 / curr_points_ degrees. With 8 points, j
        // = 2 is at 90 degrees, giving outer (0, 0.5) and inner (0, 0.25). With 0 points the loop
        // is skipped and nothing is written.
        for (int j = 0; j < curr_points_; j++) {
            float angle_in_radians = (float)j / curr_points_ * 360;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);
            mas[i++] = (float)(Math.cos(angle_in_radians) * points_radius);    // x1
            mas[i++] = (float)(Math.sin(angle_in_radians) * points_radius);    // y1
            mas[i++] = col[0]; // r
            mas[i++] = col[1]; // g
            mas[i++] = col[2]; // b
            // The outer end gets the caller's transparency while the inner end gets 0 below.
            // Interpolation across the line therefore fades each segment toward the centre.
            mas[i++] = alpha; // alpha
            mas[i++] = (float)(Math.cos(angle_in_radians) * points_radius) * 0.5f;    // x2
            mas[i++] = (float)(Math.sin(angle_in_radians) * points_radius) * 0.5f;    // y2
            mas[i++] = col[0]; // r
            mas[i++] = col[1]; // g
            mas[i++] = col[2]; // b
            mas[i++] = 0f; // alpha
        }

        mass = mas;
    }

    @Override
    protected float[] VERTEX_DATA() {
        return mass;
    }

    public void bindData(ColorShaderProgram colorProgram) {
        vertexArray = new VertexArray(VERTEX_DATA());
        vertexArray.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE
        );
        vertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE
        );
    }

    public void draw(IP_Renderer object3d,
                     float x1, float y1, float z1,
                     float angle, float scale,
                     int col, float transparent,
                     int kolvo_points
    ) {
        curr_points_ = kolvo_points;
        alpha = transparent;
        set_color(col);
        // The array is rebuilt on every draw because colour, alpha and count may all change
        // between calls.
        init_array();
        object3d.positionObjectInSceneWithRotateScale(x1, y1, z1, angle, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(object3d.projectionViewMatrix);
        bindData(IP_Renderer.colorProgram);
        // GL_LINES pairs consecutive vertices, so curr_points_ * 2 vertices give one segment per
        // direction. Only the part rewritten by this call is drawn.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, curr_points_*2);
    }

}
