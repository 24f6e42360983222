/*
 * Turns GLSL source strings into GL objects: build_program compiles both stages through
 * compile_shader, attaches them to a new program, links it and checks the link status. On failure,
 * the compile and link steps log the driver's info log under one shared tag and return 0 instead
 * of an id. Every call is a GL call, so this must run on the thread that holds a current GL
 * context.
 */
package ru.telrodex.IPcifry.IP_3D.utils;

import android.util.Log;

import static android.opengl.GLES20.GL_COMPILE_STATUS;
import static android.opengl.GLES20.GL_FRAGMENT_SHADER;
import static android.opengl.GLES20.GL_LINK_STATUS;
import static android.opengl.GLES20.GL_VERTEX_SHADER;
import static android.opengl.GLES20.glAttachShader;
import static android.opengl.GLES20.glCompileShader;
import static android.opengl.GLES20.glCreateProgram;
import static android.opengl.GLES20.glCreateShader;
import static android.opengl.GLES20.glGetProgramInfoLog;
import static android.opengl.GLES20.glGetProgramiv;
import static android.opengl.GLES20.glGetShaderInfoLog;
import static android.opengl.GLES20.glGetShaderiv;
import static android.opengl.GLES20.glLinkProgram;
import static android.opengl.GLES20.glShaderSource;

/**
 * Compiles shaders and links them into a program; failures are logged and give id 0.
 */
public class ShaderHelper {
    /**
     * The same tag string as TextureHelper, so shader and texture errors appear together under one
     * log filter.
     */
    private static final String TAG = "iplus32";

    public static int build_program(String vertex_source, String fragment_source) {
        int vertex_shader = compile_shader(GL_VERTEX_SHADER, vertex_source);
        int fragment_shader = compile_shader(GL_FRAGMENT_SHADER, fragment_source);

        int program = glCreateProgram();
        glAttachShader(program, vertex_shader);
        glAttachShader(program, fragment_shader);
        glLinkProgram(program);

        final int[] status = new int[1];
        // The GLES20 binding writes the queried value into the array at the given offset, so a
        // one-element array serves as the out-parameter.
        glGetProgramiv(program, GL_LINK_STATUS, status, 0);
        // A status of 0 is GL_FALSE; the info log then holds the driver's error text.
        if (status[0] == 0) {
            Log.e(TAG, "link: " + glGetProgramInfoLog(program));
            return 0;
        }
        return program;
    }

    private static int compile_shader(int type, String source) {
        // The type chooses the stage; build_program passes GL_VERTEX_SHADER for the first source
        // and GL_FRAGMENT_SHADER for the second.
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);

        final int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + glGetShaderInfoLog(shader));
            return 0;
        }
        return shader;
    }
}
