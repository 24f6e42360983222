/*
 * Draws an analogue clock face as coloured lines from one vertex array: a 33-point circle of
 * radius 0.5, followed by three two-vertex hands, each vertex five floats of x, y, r, g, b.
 * init_array fills every vertex with the current colour and default upright hands. update_values
 * then rewrites only the hand end positions from a count of seconds, and bindData uploads the
 * array as a new VertexArray. draw_clock runs these steps in that order on each call, so changes
 * of colour and time reach the screen only through it.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;

public class Clock_2D extends Object_2D {
    /**
     * Hand lengths used by update_values, shorter for slower hands; init_array writes the same
     * lengths as literals, so changing these fields alone does not change the default hands it
     * builds.
     */
    public final float line_seconds_len;
    public final float line_minutes_len;
    public final float line_hours_len;
    int kolvo_circle_points = 32;//количество точек в окружтности корпуса часов, на которые разбиваем ее, чтобы построить окружность из отрезков
    /**
     * Holds 195 floats: 33 outline vertices, where the first and last coincide to close the
     * circle, plus 6 hand vertices, at 5 floats each.
     */
    float[] mass = new float[
            (kolvo_circle_points+1)*5//вершины в каждой точке разбивки окружности
            +
            (2+2+2)*5//по две вершины на часовую, минутную и секундную стрелки
    ];

    PointF _size = new PointF(1, 1);

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;//4 байта на float

    //конструктор
    public Clock_2D (Context applicationContext) {
        line_seconds_len = 0.40f;
        line_minutes_len = 0.30f;
        line_hours_len = 0.20f;

        init_array();
    }



    private void init_array () {
        //раскрашиваем все вершины
        float[] vertices = this.mass;

        int vertices_index = 0;
        float[] color = get_color();

        //заполняем корпус часов
        float R = 0.5f;
        // i runs up to kolvo_circle_points inclusive, so the angle goes from 0 to 360 and the last
        // point repeats the first; x uses sin and y uses cos, which puts angle 0 at +y and turns
        // it toward +x.
        for(int i=0; i<=kolvo_circle_points; i++) {
            float angle = (float) Math.toRadians((float) i/kolvo_circle_points*360);
            float x = (float) (Math.sin(angle)*R);
            float y = (float) (Math.cos(angle)*R);

            vertices[vertices_index++] = x;    vertices[vertices_index++] = y;
            vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];
        }

        //заполняем часовую стрелку
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0.2f;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];

        //заполняем минутную стрелку
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0.3f;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];

        //заполняем секундную стрелку
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];
        vertices[vertices_index++] = 0;  vertices[vertices_index++] = 0.4f;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];

        this.mass = vertices;
    }


    protected float[] VERTEX_DATA() {
        return mass;
    }

    public void bindData(ColorShaderProgram colorProgram) {
        // A new VertexArray is built from mass on every call, so it carries whatever init_array
        // and update_values wrote last.
        vertexArray = new VertexArray(VERTEX_DATA());

        vertexArray.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // Colour follows the x, y pair inside each 5-float vertex, and both attributes share one
        // stride.
        vertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE);
    }

    //вычисляет по числу секунд положение и длину стрелок на циферблате часов
    public void update_values (int value) {
        // Splits a count of seconds into whole hours, minutes and seconds: 3725 gives 1, 2, 5.
        int hours = value / 60 / 60;
        int minutes = (value-hours*60*60) / 60;
        int seconds = value - hours*60*60 - minutes*60;

        // The angles use whole units only, so each hand jumps rather than sweeps: 3725 seconds
        // point the hands at 30, 12 and 30 degrees. Hours of 12 or more wrap through sin and cos.
        float[] angle = new float[3];
        angle[0] = (float) Math.toRadians(hours/12f*360f);
        angle[1] = (float) Math.toRadians(minutes/60f*360f);
        angle[2] = (float) Math.toRadians(seconds/60f*360f);
        float[] len_stel = new float[3];
        len_stel[0] = line_hours_len;
        len_stel[1] = line_minutes_len;
        len_stel[2] = line_seconds_len;

        // Skips the 33 outline vertices, 165 floats, to reach the first hand vertex.
        int vertices_index = (kolvo_circle_points+1)*5;

        float[] vertices = this.mass;

        for (int i=0; i<3; i++) {
            float x1 = 0f;
            float y1 = 0f;
            float x2 = (float) (Math.sin(angle[i])*len_stel[i]);
            float y2 = (float) (Math.cos(angle[i])*len_stel[i]);

            // Each hand rewrites only its two positions and steps over the colour triples, so the
            // colour set by init_array stays in place.
            vertices[vertices_index++] = x1;  vertices[vertices_index++] = y1;
            vertices_index += 3;//код цвета
            vertices[vertices_index++] = x2;  vertices[vertices_index++] = y2;
            vertices_index += 3;//код цвета
        }
    }

    public void draw_clock (IP_Renderer renderer, float x, float y, float z, float rotate, float scale, int seconds, float[] color) {
        set_color(color);
        // This call's colour and time go into the array before it is bound.
        init_array();
        update_values(seconds);
        renderer.positionObjectInSceneWithRotateScale(x, y, z, rotate, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(renderer.projectionViewMatrix);
        bindData(IP_Renderer.colorProgram);

        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, kolvo_circle_points+1);//рисуем корпус часов

        // j = 33 is the first hand vertex; each hand is its own 2-vertex strip, so the hands are
        // not joined to each other or to the outline.
        int j = kolvo_circle_points+1;
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, j+0, 2);
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, j+2, 2);
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, j+4, 2);
    }
}
