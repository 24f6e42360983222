/*
 * Draws a filled stadium-shaped rectangle (straight top and bottom edges with semicircular ends)
 * and an outline in the inverted RGB colour. Both come from one six-float-per-vertex array that
 * init_array fills from the size and colour cached by draw. draw compares the new size, colour and
 * alpha with the cached ones and rebuilds only on a change. It then sets up the shared colour
 * program, uploads the array and draws a triangle fan followed by a line strip from later offsets
 * in the same buffer.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;

public class Roundrect_2D extends Object_2D {
    private static final int POSITION_COMPONENT_COUNT = 2;
    /**
     * Colour carries four components, RGBA, so the stride is six floats per vertex.
     */
    private static final int COLOR_COMPONENT_COUNT = 4;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;
    int kolvo_points_in_circle = 16;
    /**
     * With 16 segments per end cap, the array holds ((17 * 2 + 1) * 2 + 1) * 6 = 426 floats, or 71
     * vertices. The fill uses 36 of them: a centre, 17 right-cap points, 17 left-cap points and
     * one closing point. The outline uses the remaining 35.
     */
    float[] mass = new float[(((kolvo_points_in_circle + 1) * 2 + 1) * 2 + 1) * 6];
    float default_width = -1.0f;
    float default_height = -1.0f;
    /**
     * Holds the last fill RGB and alpha that draw used. The outline colour is derived from it in
     * init_array.
     */
    public float[] my_col = {0.0f, 0.0f, 0.0f, 0.0f};


    /**
     * The constructor builds no geometry, so the array stays all zeros until the first draw
     * triggers init_array.
     */
    public Roundrect_2D(Context context) {}

    private void init_array() {
        float[] mass_old = mass;
        // The copy lets the outline inversion below change col without touching my_col, which draw
        // compares on the next call.
        float[] col = {my_col[0], my_col[1], my_col[2], my_col[3]};
        int i = 0;

        mass_old[i++] = -0.0f;
        mass_old[i++] = 0.0f;
        mass_old[i++] = col[0];
        mass_old[i++] = col[1];
        mass_old[i++] = col[2];
        mass_old[i++] = col[3];
        // The right cap is centred at (w/2, 0) with radius h/2 and swept from bottom to top. The x
        // expression simplifies to w/2 + (h/2)sin(a) and y to -(h/2)cos(a). For w = 2 and h = 1 it
        // runs from (1, -0.5) through (1.5, 0) to (1, 0.5).
        for (int j = 0; j <= kolvo_points_in_circle; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f - default_width / 2.0f) - (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)(0.0f - (0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }
        // The left cap is centred at (-w/2, 0) and swept from top to bottom. x = -w/2 -
        // (h/2)sin(a) and y = (h/2)cos(a). For w = 2 and h = 1 it runs from (-1, 0.5) through
        // (-1.5, 0) to (-1, -0.5). The straight edges come from joining the end of one cap to the
        // start of the other.
        for (int j = 0; j <= kolvo_points_in_circle; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f + default_width / 2.0f) + (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)((0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }
        // This runs once with angle 0, repeating the first right-cap point (w/2, -h/2) to close
        // the fan's outline.
        for (int j = 0; j <= 0; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f - default_width / 2.0f) - (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)(0.0f - (0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }


        // The outline uses 1 minus each RGB component, so a black fill gets a white border, while
        // alpha stays the same.
        col[0] = 1.0f - col[0];
        col[1] = 1.0f - col[1];
        col[2] = 1.0f - col[2];
        for (int j = 0; j <= kolvo_points_in_circle; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f - default_width / 2.0f) - (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)(0.0f - (0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }
        for (int j = 0; j <= kolvo_points_in_circle; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f + default_width / 2.0f) + (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)((0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }
        // The closing point is repeated here too, so the 35-vertex line strip returns to its
        // start.
        for (int j = 0; j <= 0; j++) {
            float angle_in_radians = (float)j / kolvo_points_in_circle * 180;
            angle_in_radians = (float) Math.toRadians(angle_in_radians);

            mass_old[i++] = -(float)((0.0f - default_width / 2.0f) - (0.0f + default_height / 2.0f) * Math.sin(angle_in_radians));    // x
            mass_old[i++] = (float)(0.0f - (0.0f + default_height / 2.0f) * Math.cos(angle_in_radians));    // y
            mass_old[i++] = col[0]; // r
            mass_old[i++] = col[1]; // g
            mass_old[i++] = col[2]; // b
            mass_old[i++] = col[3]; // alpha
        }

        mass = mass_old;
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

    public void draw(IP_Renderer obj3D, float x1, float y1, float z1, float angle, float scale, float alpha, float rect_w, float rect_h, float[] col) {
        // This comparison is taken before the fields are overwritten. Width, height, colour and
        // alpha trigger a rebuild. The -1 defaults make the first draw rebuild, unless that draw
        // passes -1, -1, black and alpha 0.
        boolean not_need_change = default_width == rect_w && default_height == rect_h && my_col[3] == alpha
                && my_col[0] == col[0] && my_col[1] == col[1] && my_col[2] == col[2];
        default_width = rect_w;
        default_height = rect_h;
        my_col[0] = col[0];
        my_col[1] = col[1];
        my_col[2] = col[2];
        my_col[3] = alpha;
        if (! not_need_change) {
            init_array();
        }
        obj3D.positionObjectInSceneWithRotateScale(x1, y1, z1, angle, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(obj3D.projectionViewMatrix);
        bindData(IP_Renderer.colorProgram);
        // The fan spans the centre plus 35 outline points, (16 + 1) * 2 + 2 = 36 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, (kolvo_points_in_circle + 1) * 2 + 2);
        // The strip starts right after the fan at vertex 36 and covers the 35 inverted-colour
        // points, 71 vertices in all.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, (kolvo_points_in_circle + 1) * 2 + 2, (kolvo_points_in_circle + 1) * 2 + 1);
    }
}
