/*
 * Draws an HSV colour picker from one array of x, y, r, g, b vertices. It holds a disc filled with
 * the current colour, a ring of 108 hue-graded segments between radii 0.7 and 0.9, and a triangle
 * whose corners are the pure hue, white and black. A pointer marks the current hue on the ring,
 * and a white point marks saturation and value inside the triangle. draw_dialog hands the caller's
 * HSV to set_hsv, which rebuilds the array through init_array only when a component has changed,
 * then binds the whole array and issues three draw calls over fixed vertex ranges.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;
import ru.telrodex.IPcifry.Vector2D;

public class ColorDialog_2D extends Object_2D {


    /**
     * Hue in degrees, then saturation and value; the starting hue of 360 is what the constructor's
     * first build uses.
     */
    float[] _HSV = {360f, 1f, 1f};
    public static final float radius_in = 0.7f;
    public static final float radius_out = 0.9f;
    /**
     * Both triangle radii are 0.7, so all three corners lie on the ring's inner edge, 120 degrees
     * apart.
     */
    public static final float radius_tiangle_in = 0.7f;
    public static final float radius_tiangle_out = 0.7f;


    int kolvo_circle_points = 18*6;//количество точек в окружтности, на которые разбиваем ее, чтобы построить окружность из отрезков
    int kolvo_circle_inside_points = 16;
    /**
     * 3365 floats, or 673 vertices, laid out in draw order: 18 disc vertices at float 0, 648 ring
     * vertices at 90, 3 triangle corners at 3330, 3 pointer vertices at 3345 and the marker point
     * at 3360.
     */
    float[] mass = new float[
                (kolvo_circle_inside_points+2)*5//вершина в центре + вершины в каждой точке разбивки
                +
                (kolvo_circle_points)*5*2*3//2 треугольника на кибик
                +
                (1+1+1)*5//угловые точки треугольника
                +
                (1+1+1)*5//ползунок по кругу цветов
                +
                5//точка на треугольнике
    ];

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;//4 байта на float

    //конструктор
    public ColorDialog_2D (Context applicationContext) {
        init_array();
    }

    /**
     * Needs at least three components. Each is compared exactly and the method returns early when
     * all match, so an unchanged colour costs no rebuild. The values are copied one by one rather
     * than keeping the caller's array, because a kept reference would be compared with itself next
     * time and would miss any change.
     */
    private void set_hsv (float [] new_HSV) {
        if ((new_HSV[0] == _HSV[0]) &&
                (new_HSV[1] == _HSV[1]) &&
                (new_HSV[2] == _HSV[2]))
            return;
        for(int i=0; i<3;i++)
            _HSV[i] = new_HSV[i];

        init_array();
    }



    private void init_array () {
        //раскрашиваем все вершины
        float[] vertices = this.mass;
        int vertices_index = 0;
        // The disc takes the current colour with its own saturation and value; the r, g, b come
        // from indices 0 to 2 of color_to_color_array's result.
        float[] color = color_to_color_array(Color.HSVToColor(_HSV));
        //заполняем центр
        vertices[vertices_index++] = 0f;  vertices[vertices_index++] = 0f;
        vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];

        //заполняем центральный круг
        float R = 0.79999995f;
        // The centre plus 17 rim points, from 0 to 360 inclusive with the last repeating the
        // first, form a closed triangle fan of kolvo_circle_inside_points+2 vertices.
        for(int i=0; i<=kolvo_circle_inside_points; i++) {
            float angle = (float) i/kolvo_circle_inside_points*360f;
            float x = (float) Math.sin(Math.toRadians(angle))*R;
            float y = (float) Math.cos(Math.toRadians(angle))*R;

            vertices[vertices_index++] = x;    vertices[vertices_index++] = y;
            vertices[vertices_index++] = color[0];    vertices[vertices_index++] = color[1];    vertices[vertices_index++] = color[2];
        }

        //заполняем кибики
        for(int i=0; i< kolvo_circle_points; i++) {
            // Each ring segment spans 360/108, about 3.33 degrees. Its start edge gets the hue at
            // angle and its end edge the hue at angle_next, so the colours blend along the ring.
            float angle = (float) i/kolvo_circle_points*360f;
            float angle_next = (float) (i+1)/kolvo_circle_points*360f;
            float[] color_cibik_1 = color_to_color_array(Color.HSVToColor(new float[] {
                    angle,
                    1f,
                    1f
            }));
            float[] color_cibik_2 = color_to_color_array(Color.HSVToColor(new float[] {
                    angle_next,
                    1f,
                    1f
            }));
            float x_in1 = (float) Math.sin(Math.toRadians(angle))*radius_in;
            float x_out1 = (float) Math.sin(Math.toRadians(angle))*radius_out;
            float x_in2 = (float) Math.sin(Math.toRadians(angle_next))*radius_in;
            float x_out2 = (float) Math.sin(Math.toRadians(angle_next))*radius_out;
            float y_in1 = (float) Math.cos(Math.toRadians(angle))*radius_in;
            float y_out1 = (float) Math.cos(Math.toRadians(angle))*radius_out;
            float y_in2 = (float) Math.cos(Math.toRadians(angle_next))*radius_in;
            float y_out2 = (float) Math.cos(Math.toRadians(angle_next))*radius_out;

            // Each segment takes 30 floats, two triangles of three vertices: outer-start,
            // inner-start, inner-end, then inner-end, outer-end, outer-start. Segment 1 begins at
            // 90 + 30 = 120.
            int center_in1_coord_in_vertices   = (kolvo_circle_inside_points+1+1)*5 +30*i	+ 0;

            vertices[center_in1_coord_in_vertices+0] = x_out1;   vertices[center_in1_coord_in_vertices+1] = y_out1;
            vertices[center_in1_coord_in_vertices+2] = color_cibik_1[0];    vertices[center_in1_coord_in_vertices+3] = color_cibik_1[1];    vertices[center_in1_coord_in_vertices+4] = color_cibik_1[2];
            vertices[center_in1_coord_in_vertices+5] = x_in1;    vertices[center_in1_coord_in_vertices+6] = y_in1;
            vertices[center_in1_coord_in_vertices+7] = color_cibik_1[0];    vertices[center_in1_coord_in_vertices+8] = color_cibik_1[1];    vertices[center_in1_coord_in_vertices+9] = color_cibik_1[2];
            vertices[center_in1_coord_in_vertices+10] = x_in2;    vertices[center_in1_coord_in_vertices+11] = y_in2;
            vertices[center_in1_coord_in_vertices+12] = color_cibik_2[0];    vertices[center_in1_coord_in_vertices+13] = color_cibik_2[1];    vertices[center_in1_coord_in_vertices+14] = color_cibik_2[2];

            vertices[center_in1_coord_in_vertices+15] = x_in2;   vertices[center_in1_coord_in_vertices+16] = y_in2;
            vertices[center_in1_coord_in_vertices+17] = color_cibik_2[0];    vertices[center_in1_coord_in_vertices+18] = color_cibik_2[1];    vertices[center_in1_coord_in_vertices+19] = color_cibik_2[2];
            vertices[center_in1_coord_in_vertices+20] = x_out2;    vertices[center_in1_coord_in_vertices+21] = y_out2;
            vertices[center_in1_coord_in_vertices+22] = color_cibik_2[0];    vertices[center_in1_coord_in_vertices+23] = color_cibik_2[1];    vertices[center_in1_coord_in_vertices+24] = color_cibik_2[2];
            vertices[center_in1_coord_in_vertices+25] = x_out1;    vertices[center_in1_coord_in_vertices+26] = y_out1;
            vertices[center_in1_coord_in_vertices+27] = color_cibik_1[0];    vertices[center_in1_coord_in_vertices+28] = color_cibik_1[1];    vertices[center_in1_coord_in_vertices+29] = color_cibik_1[2];
        }

        //заполняем углы треугольника
        float[] HSV = new float[] {
                _HSV[0],
                _HSV[1],
                _HSV[2]
        };
        // Three separate copies, so setting a corner's saturation or value leaves HSV and _HSV
        // intact. Corner 1 is the pure hue, corner 2 has saturation 0 and value 1 (white), and
        // corner 3 has value 0 (black).
        float[] HSV0 = new float[] {
                HSV[0],
                HSV[1],
                HSV[2]
        };
        float[] HSV1 = new float[] {
                HSV[0],
                HSV[1],
                HSV[2]
        };
        float[] HSV2 = new float[] {
                HSV[0],
                HSV[1],
                HSV[2]
        };
        HSV0[1] = 1f;
        HSV0[2] = 1f;
        int col = Color.HSVToColor(HSV0);

        HSV1[1] = 0f;
        HSV1[2] = 1f;
        int col1 = Color.HSVToColor(HSV1);

        HSV2[1] = 1f;
        HSV2[2] = 0f;
        int col2 = Color.HSVToColor(HSV2);

        float[] tri_color = color_to_color_array(col);
        float[] tri_color1 = color_to_color_array(col1);
        float[] tri_color2 = color_to_color_array(col2);

        // Corner 1 lies along the hue's own direction, and corners 2 and 3 lie at +120 and +240
        // degrees; %360 keeps those angles below 360, so for hue 300 corner 2 sits at 60 degrees.
        // GL blends the three corner colours across the triangle.
        float vert1x = (float) Math.sin(Math.toRadians(HSV0[0]))*radius_tiangle_in;
        float vert1y = (float) Math.cos(Math.toRadians(HSV0[0]))*radius_tiangle_in;

        float vert2x = (float) Math.sin(Math.toRadians((HSV1[0]+120f)%360f))*radius_tiangle_in;
        float vert2y = (float) Math.cos(Math.toRadians((HSV1[0]+120f)%360f))*radius_tiangle_in;

        float vert3x = (float) Math.sin(Math.toRadians((HSV2[0]+240f)%360f))*radius_tiangle_out;
        float vert3y = (float) Math.cos(Math.toRadians((HSV2[0]+240f)%360f))*radius_tiangle_out;




        // 90 + 30 * 108 = 3330, just past the last ring segment.
        int start_of_angle_array = (kolvo_circle_inside_points+1+1)*5+30*kolvo_circle_points;
        vertices[start_of_angle_array+0] = vert1x;   vertices[start_of_angle_array+1] = vert1y;
        vertices[start_of_angle_array+2] = tri_color[0];    vertices[start_of_angle_array+3] = tri_color[1];    vertices[start_of_angle_array+4] = tri_color[2];

        vertices[start_of_angle_array+5] = vert2x;   vertices[start_of_angle_array+6] = vert2y;
        vertices[start_of_angle_array+7] = tri_color1[0];    vertices[start_of_angle_array+8] = tri_color1[1];    vertices[start_of_angle_array+9] = tri_color1[2];

        vertices[start_of_angle_array+10] = vert3x;   vertices[start_of_angle_array+11] = vert3y;
        vertices[start_of_angle_array+12] = tri_color2[0];    vertices[start_of_angle_array+13] = tri_color2[1];    vertices[start_of_angle_array+14] = tri_color2[2];
        

        //заполняем ползунок по кругу цветов
        PointF point_on_circle = new PointF((float) Math.sin(Math.toRadians(HSV[0]))*radius_out, (float) Math.cos(Math.toRadians(HSV[0]))*radius_out);
        // The pointer's tip sits on the ring's outer edge at the hue, and its base points sit at
        // radius 1, five degrees to either side. Adding 360 before %360 keeps the angle
        // non-negative, so hue 2 gives 357 for the minus side.
        PointF point_on_circle_plus = new PointF((float) Math.sin(Math.toRadians(( 360 + HSV[0]+5)%360))*1f, (float) Math.cos(Math.toRadians(( 360 +HSV[0]+5)%360))*1f);
        PointF point_on_circle_minus = new PointF((float) Math.sin(Math.toRadians(( 360 + HSV[0]-5)%360))*1f, (float) Math.cos(Math.toRadians(( 360 +HSV[0]-5)%360))*1f);

        // 3330 + 15 = 3345, just after the three triangle corners.
        int start_of_sliding_array = (kolvo_circle_inside_points+1+1)*5+30*kolvo_circle_points+15;

        vertices[start_of_sliding_array+0] = point_on_circle.x;    vertices[start_of_sliding_array+1] = point_on_circle.y;
        vertices[start_of_sliding_array+2] = tri_color[0];    vertices[start_of_sliding_array+3] = tri_color[1];    vertices[start_of_sliding_array+4] = tri_color[2];

        vertices[start_of_sliding_array+5] = point_on_circle_plus.x;    vertices[start_of_sliding_array+6] = point_on_circle_plus.y;
        vertices[start_of_sliding_array+7] = tri_color[0];    vertices[start_of_sliding_array+8] = tri_color[1];    vertices[start_of_sliding_array+9] = tri_color[2];

        vertices[start_of_sliding_array+10] = point_on_circle_minus.x;    vertices[start_of_sliding_array+11] = point_on_circle_minus.y;
        vertices[start_of_sliding_array+12] = tri_color[0];    vertices[start_of_sliding_array+13] = tri_color[1];    vertices[start_of_sliding_array+14] = tri_color[2];



        //точка на треугольнике: насыщенность смещает ее от второго угла к первому, яркость - от третьего угла
        PointF point_on_triangle = new PointF(vert2x+(vert1x-vert2x)*HSV[1],vert2y+(vert1y-vert2y)*HSV[1]);
        new Vector2D(0,0).minus(new Vector2D(vert2x,vert2y).multiply(HSV[1]))
                .minus(new Vector2D(vert3x,vert3y).multiply(HSV[2]));
        // This second step pulls the saturation point toward corner 3 by 1 - value. Value 0 lands
        // on corner 3 whatever the saturation. Saturation 1 with value 1 gives corner 1,
        // saturation 0 with value 1 gives corner 2, and 0.5 and 0.5 give halfway from the corner
        // 1–2 midpoint to corner 3.
        point_on_triangle.x = vert3x+(point_on_triangle.x - vert3x)*HSV[2] ;
        point_on_triangle.y = vert3y+(point_on_triangle.y - vert3y)*HSV[2] ;

        vertices[start_of_sliding_array+15] = point_on_triangle.x;    vertices[start_of_sliding_array+16] = point_on_triangle.y;
        // The marker stays white whatever colour is chosen.
        vertices[start_of_sliding_array+17] = 1f;    vertices[start_of_sliding_array+18] = 1f;    vertices[start_of_sliding_array+19] = 1f;


        this.mass = vertices;
    }



    protected float[] VERTEX_DATA() {
        return mass;
    }

    public void bindData(ColorShaderProgram colorProgram) {
        // Rebuilt from mass on every draw, so it carries the array from the latest init_array even
        // when set_hsv skipped the rebuild.
        vertexArray = new VertexArray(VERTEX_DATA());

        vertexArray.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // Colour follows the x, y pair in each 5-float vertex, with the same stride as the
        // position.
        vertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE);
    }

    public void draw_dialog (IP_Renderer renderer, float x, float y, float z, float rotate, float scale, float[] new_HSV) {
        // Must run before bindData so that a changed colour is already in the array that gets
        // uploaded.
        set_hsv(new_HSV);
        renderer.positionObjectInSceneWithRotateScale(x, y, z, rotate, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(renderer.projectionViewMatrix);
        bindData(IP_Renderer.colorProgram);

        // The fan over the 18 disc vertices, centre first, is drawn before the ring and the
        // triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, kolvo_circle_inside_points+2);//рисуем центральный круг
        // 654 vertices starting at vertex 18: 648 for the ring, then 3 each for the colour
        // triangle and the pointer, each of which forms exactly one triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, kolvo_circle_inside_points+2, kolvo_circle_points*2*(2+1)+3+3);//рисуем кибики, треугольник и ползунок

        // Starts at 18 + 648 + 6 = 672, the last of the 673 vertices.
        GLES20.glDrawArrays(GLES20.GL_POINTS, kolvo_circle_inside_points+2+kolvo_circle_points*2*(2+1)+3+3, 1);//рисуем точку на треугольнике
    }
}
