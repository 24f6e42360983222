package ru.telrodex.IPcifry.IP_3D.programs;

import ru.telrodex.IPcifry.IP_3D.utils.ShaderHelper;

import static android.opengl.GLES20.glUseProgram;

/**
 * A linked GL program built from the vertex and fragment source of a subclass.
 */
abstract class ShaderProgram {
    protected static final String U_MATRIX = "u_Matrix";
    protected static final String A_POSITION = "a_Position";

    protected final int program;

    protected ShaderProgram(String vertex_shader, String fragment_shader) {
        program = ShaderHelper.build_program(vertex_shader, fragment_shader);
    }

    public void useProgram() {
        glUseProgram(program);
    }
}
