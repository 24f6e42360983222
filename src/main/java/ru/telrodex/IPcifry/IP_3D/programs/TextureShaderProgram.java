/*
 * Builds the textured-quad program and feeds it per draw: a matrix, a texture id, an alpha factor,
 * a filter colour and a texture-coordinate offset. The constructor links the program and caches
 * all seven locations. setUniforms pushes the values into the current program and binds the
 * texture on unit 0, which is the unit the sampler is told to read. The two-argument overload
 * draws a texture plainly by passing neutral values to the full one.
 */
package ru.telrodex.IPcifry.IP_3D.programs;

import android.content.Context;
import android.graphics.PointF;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniform2f;
import static android.opengl.GLES20.glUniform4fv;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Textured quads: the texture is read at the vertex coordinates plus an offset (a cell of a
 * texture grid), the filter colour is mixed in by its alpha and the result's alpha is scaled.
 */
public class TextureShaderProgram extends ShaderProgram {
    /**
     * The offset is added per vertex, so one vertex buffer can show different parts of a texture;
     * for example, an offset of (0.5, 0) moves every coordinate half the texture to the right.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n"
            + "uniform vec2 u_Offset;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TextureCoordinates;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    v_TextureCoordinates = a_TextureCoordinates + u_Offset;\n"
            + "    gl_Position = u_Matrix * a_Position;\n"
            + "}\n";
    /**
     * Worked case: a red texel (1, 0, 0, 0.8) with filter (0, 0, 1, 0.5) and u_Alpha 0.5 gives rgb
     * (0.5, 0, 0.5) and alpha 0.8 * 0.5 = 0.4. A filter alpha of 0 leaves the texel colour
     * unchanged; a filter alpha of 1 replaces it with the filter colour.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "uniform float u_Alpha;\n"
            + "uniform vec4 u_Filter;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(u_TextureUnit, v_TextureCoordinates);\n"
            + "    gl_FragColor = vec4(mix(c.rgb, u_Filter.rgb, u_Filter.a), c.a * u_Alpha);\n"
            + "}\n";

    /**
     * Each location is -1 if the linked program lacks that name; a lookup on a failed program, id
     * 0, gives -1 for all of them.
     */
    private final int u_matrix_location;
    private final int u_texture_unit_location;
    private final int u_alpha_location;
    private final int u_filter_location;
    private final int u_offset_location;
    private final int a_position_location;
    private final int a_texture_coordinates_location;

    public TextureShaderProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        u_matrix_location = glGetUniformLocation(program, U_MATRIX);
        u_texture_unit_location = glGetUniformLocation(program, "u_TextureUnit");
        u_alpha_location = glGetUniformLocation(program, "u_Alpha");
        u_filter_location = glGetUniformLocation(program, "u_Filter");
        u_offset_location = glGetUniformLocation(program, "u_Offset");
        a_position_location = glGetAttribLocation(program, A_POSITION);
        a_texture_coordinates_location = glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Call this after useProgram, because the uniforms go to the current program. filter must hold
     * at least four floats, read as r, g, b, a, and offset must not be null, since its fields are
     * read directly.
     */
    public void setUniforms(float[] matrix, int texture_id, float alpha, float[] filter, PointF offset) {
        glUniformMatrix4fv(u_matrix_location, 1, false, matrix, 0);
        glUniform1f(u_alpha_location, alpha);
        glUniform4fv(u_filter_location, 1, filter, 0);
        glUniform2f(u_offset_location, offset.x, offset.y);
        // Unit 0 is made active before the bind, so the texture lands on the unit that the sampler
        // is set to read two lines below.
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, texture_id);
        glUniform1i(u_texture_unit_location, 0);
    }

    /**
     * The whole texture as it is.
     */
    public void setUniforms(float[] matrix, int texture_id) {
        // These values leave the texel as it is: a zero filter alpha returns the texel rgb, alpha
        // 1 keeps the texel alpha, and a zero offset keeps the vertex coordinates. Fresh arrays
        // are allocated on every call.
        setUniforms(matrix, texture_id, 1f, new float[]{0, 0, 0, 0}, new PointF(0, 0));
    }

    public int getPositionAttributeLocation() {
        return a_position_location;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return a_texture_coordinates_location;
    }
}
