/*
 * A small square button drawn through the base textured path, plus draw_rect, which outlines the
 * same unit square with the colour shader. The outline colour lives in anti_color, which
 * VERTEX_DATA creates when it is null. draw_rect indexes anti_color directly, so VERTEX_DATA must
 * have run before draw_rect is called.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;
import ru.telrodex.IPcifry.R;

/**
 * 3D button "Выбор цвета"
 */
public class Button_select_color_2D extends Object_2D {
    /**
     * This is read once when STRIDE_RECT is initialised, so reassigning it later leaves the stride
     * unchanged.
     */
    private static int COLOR_COMPONENT_COUNT = 3;
    /**
     * Each outline vertex is two position floats plus three colour floats.
     */
    private static final int STRIDE_RECT = (2 + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;
    public Button_select_color_2D(Context context){
        load_texture(R.drawable.button_select_color,context);

    }
    float[] anti_color;

    @Override
    protected float[] VERTEX_DATA() {
        // The default is opaque white, with four components.
        if(anti_color==null) anti_color = new float[]{1f,1f,1f,1f};
        // Six textured vertices (x, y, tx, ty) are followed by five outline vertices (x, y, r, g,
        // b) taken from anti_color.
        return new float[]{
//    x  y      tx  ty
                0,  0, .5f, .5f, -.5f,  -.5f,   0,    1,  //top left
                .5f,  -.5f,   1,    1,  //top right
                .5f, .5f,   1,    0,  //bottom right
                -.5f,   .5f,   0,    0,  //bottom left
                -.5f,  -.5f,   0,    1,  //top left
                //    x;    y;    r;    g;    b
                -.5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
                .5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
                .5f, .5f,   anti_color[0],   anti_color[1],   anti_color[2],
                -.5f,   .5f,   anti_color[0],   anti_color[1],   anti_color[2],
                -.5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
        };
    }

    private float[] RECT_VETREX_DATA(){
        return new float[]{
                //    x;    y;    r;    g;    b
                -.5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
                .5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
                .5f, .5f,   anti_color[0],   anti_color[1],   anti_color[2],
                -.5f,   .5f,   anti_color[0],   anti_color[1],   anti_color[2],
                -.5f,  -.5f,   anti_color[0],   anti_color[1],   anti_color[2],
        };
    }

    public VertexArray vertexArray_rect;
    /**
     * The array is rebuilt on every call, so the current anti_color values are used.
     */
    public void bindData_rect(ColorShaderProgram colorProgram) {

        vertexArray_rect = new VertexArray(RECT_VETREX_DATA());

        vertexArray_rect.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                2,
                STRIDE_RECT);

        // Colour starts at float offset 2, right after x and y.
        vertexArray_rect.setVertexAttribPointer(
                2,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE_RECT);
    }

    @Override
    public void draw(IP_Renderer renderer, float x, float y, float z, float angl,float sc, float alpha, float[] anti_color){
        super.draw(renderer,x,y,z,angl,sc,alpha,anti_color);
    }
    public void draw_rect(IP_Renderer renderer,float x, float y, float z,float angl, float sc,float alpha, float[] bc_color){
        // get_color() must return at least four entries, since anti_color has four.
        for (int i = 0; i < anti_color.length; i++) {
            anti_color[i] = 1f - get_color()[i];
        }
        // This replaces the inverted red, green and blue, so the outline is white whatever
        // get_color() returns.
        anti_color[0] = 1f; //I always use white color
        anti_color[1] = 1f;
        anti_color[2] = 1f;

        // The program must be active and its uniforms set before the attributes are bound and
        // drawn.
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(renderer.projectionViewMatrix);
        bindData_rect(IP_Renderer.colorProgram);
        // Five points whose last repeats the first, so the line strip closes the square.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, 5);

    }
}
