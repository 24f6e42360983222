/*
 * Builds and draws a horizontal progress bar as one interleaved vertex array: a closed rectangle
 * outline, then a filled circular cursor placed along the bar by the progress fraction. draw_bar
 * rebuilds the array only when the size or progress changes. It then positions the object,
 * activates the shared colour program and uploads the array through bindData. Finally it draws two
 * ranges of the same buffer, a line strip for the outline and a triangle fan for the cursor.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;

public class ProgressBar_hor_2D extends Object_2D {

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 3;
    /**
     * Each vertex is five floats, two for position and three for RGB colour, so the stride is five
     * floats in bytes.
     */
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;

    public final float radius_cursor = 1f;
    public final float line_height = 0.5f;
    public final float line_width = 0.9f;
    int kolvo_circle_points = 36;
    int kolvo_rect = 5;
    /**
     * Capacity is (36 + 2) * 5 + 5 * 5 = 215 floats, or 43 vertices. init_array fills all of them:
     * 5 outline vertices, 1 cursor centre and 37 circle points.
     */
    float[] mass = new float[(kolvo_circle_points + 2) * 5 + kolvo_rect * 5];
    PointF _size = new PointF(10f, 1f);
    float _progress = 0.5f;

    public ProgressBar_hor_2D(Context context) {
        init_array();
    }

    private void init_array() {
        float[] mas = mass;
        float[] col = get_color();
        // The outline covers line_width of the width and line_height of the height. For the
        // default size (10, 1) that gives x from -4.5 to 4.5 and y from -0.25 to 0.25.
        float x1 = -(_size.x/2f) * line_width;
        float y1 = -(_size.y/2f) * line_height;
        float x2 = -x1;
        float y2 = -y1;

        int i = 0;
        // Progress interpolates linearly between the outline's left and right edges. With progress
        // 0 the cursor sits at x1, with 0.5 at 0 and with 1 at x2. Values outside 0..1 put it
        // outside the outline.
        float cursor_x = x1 + (x2 - x1) * _progress;
        float cursor_y = 0.0f;

        // рамка прямоугольника (замкнутая линия)
        mas[i++] = x1;
        mas[i++] = y1;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        mas[i++] = x1;
        mas[i++] = y2;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        mas[i++] = x2;
        mas[i++] = y2;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        mas[i++] = x2;
        mas[i++] = y1;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        // The fifth vertex repeats the first, so the five-vertex line strip closes the rectangle.
        mas[i++] = x1;
        mas[i++] = y1;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        // центр курсора
        mas[i++] = cursor_x;
        mas[i++] = cursor_y;
        mas[i++] = col[0];
        mas[i++] = col[1];
        mas[i++] = col[2];

        // окружность курсора
        for (int j = 0; j <= kolvo_circle_points; j++) {
            float angle_in_radians = (float) Math.toRadians(360f * ((float) j / kolvo_circle_points));
            // The circle's radius is 0.5 in object units whatever _size is. Because cursor_y is 0,
            // scaling the whole y expression by 0.5 has the same effect as scaling only the
            // cosine.
            mas[i++] = (float) (cursor_x + Math.sin(angle_in_radians) * 0.5);
            mas[i++] = (float) (cursor_y + Math.cos(angle_in_radians)) * 0.5f;
            mas[i++] = col[0];
            mas[i++] = col[1];
            mas[i++] = col[2];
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

    public void draw_bar(IP_Renderer object3d, float x1, float y1, float z1, float angle, float scale, PointF sizes, float progress, float[] col) {
        set_color(col);
        // The array is rebuilt only when the size or progress differs from the cached values.
        // Colours read through get_color therefore reach the vertices only on such a rebuild.
        if (_size.x != sizes.x || _size.y != sizes.y || _progress != progress) {
            _size.set(sizes.x, sizes.y);
            _progress = progress;
            init_array();
        }
        object3d.positionObjectInSceneWithRotateScale(x1, y1, z1, angle, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(object3d.projectionViewMatrix);
        // A new VertexArray is created from the float array on every call, so each draw uploads
        // the current contents.
        bindData(IP_Renderer.colorProgram);
        // The first 5 vertices form the outline strip. The fan then starts at vertex 5 and spans
        // the centre plus 37 circle points.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, kolvo_rect);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, kolvo_rect, kolvo_circle_points + 2);
    }

}
