/*
 * Builds a GL program that multiplies each vertex position by one matrix uniform and hands the
 * vertex colour unchanged to the fragment, so each fragment takes the colour interpolated between
 * the vertices around it. The constructor compiles and links the program, then looks up the matrix
 * uniform and the two attribute locations once. A caller makes the program current with
 * useProgram, calls setUniforms, and points its vertex arrays at the returned attribute locations
 * before drawing.
 */
package ru.telrodex.IPcifry.IP_3D.programs;

import android.content.Context;

import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Lines, fans and points coloured per vertex (3 or 4 components; a missing alpha reads as 1).
 */
public class ColorShaderProgram extends ShaderProgram {
    /**
     * gl_PointSize matters only for point draws, where each point is 10 pixels across; lines and
     * fans ignore it.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec4 a_Color;\n"
            + "varying vec4 v_Color;\n"
            + "void main() {\n"
            + "    v_Color = a_Color;\n"
            + "    gl_Position = u_Matrix * a_Position;\n"
            + "    gl_PointSize = 10.0;\n"
            + "}\n";
    /**
     * GLSL ES gives fragment shaders no default float precision, so the mediump line is needed for
     * this source to compile.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec4 v_Color;\n"
            + "void main() {\n"
            + "    gl_FragColor = v_Color;\n"
            + "}\n";

    /**
     * Each location is -1 when the linked program has no active variable of that name.
     */
    private final int u_matrix_location;
    private final int a_position_location;
    private final int a_color_location;

    public ColorShaderProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        u_matrix_location = glGetUniformLocation(program, U_MATRIX);
        a_position_location = glGetAttribLocation(program, A_POSITION);
        // The colour attribute is declared only in this program's source, so its name is written
        // here rather than taken from the shared constants.
        a_color_location = glGetAttribLocation(program, "a_Color");
    }

    public void setUniforms(float[] matrix) {
        // Uniforms go to the program that is current, so this must run after useProgram. The array
        // is read from offset 0 as one column-major 4x4 matrix, so it needs at least 16 floats;
        // transpose stays false because OpenGL ES 2.0 accepts only false.
        glUniformMatrix4fv(u_matrix_location, 1, false, matrix, 0);
    }

    public int getPositionAttributeLocation() {
        return a_position_location;
    }

    public int getColorAttributeLocation() {
        return a_color_location;
    }
}
