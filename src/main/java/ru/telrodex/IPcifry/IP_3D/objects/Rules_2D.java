/*
 * Draws one cell of a rules texture as a textured rectangle. The constructor builds twelve vertex
 * arrays up front, one per cell index, and loads the texture. Every array maps the same 1 by 0.5
 * quad to a different cell of the two-column grid. draw then binds the array for the requested
 * index and renders it as a six-vertex triangle fan with the given alpha.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.TextureShaderProgram;
import ru.telrodex.IPcifry.R;

public class Rules_2D extends Object_2D {

    protected VertexArray vertexArray[] = null;

    public Rules_2D(Context context) {
        super();
        // Twelve arrays cover indices 0 to 11. Any other index passed to draw is outside this
        // array and throws.
        vertexArray = new VertexArray[3*4];
        for (int i = 0; i < (3*4); i++) {
            vertexArray[i] = new VertexArray(VERTEX_DATA(i));
        }
        load_texture(R.drawable.rules, context);
    }

    private PointF get_indexes(int indx){
        PointF res = new PointF(0, 0);
        // The column is indx % 2 and the row is indx / 2. For indx 5 that gives column 1, row 2.
        res.x = indx % 2;
        res.y = (indx - res.x) / 2;
        return res;
    }

    protected float[] VERTEX_DATA(int indx) {
        // веер треугольников: центр, затем углы прямоугольника;
        // текстура разбита на сетку 2 x 6 ячеек
        PointF ind = get_indexes(indx);
        // Each vertex is x, y, u, v. Vertices with y = +0.25 take the cell's smaller v, so the top
        // of the quad shows the top row of the cell. For indx 5, u spans 0.5 to 1.0 and v spans
        // from 2 to 3 row heights.
        float[] res = {
                0.0f, 0.0f,         (ind.x + 0.5f) * 0.5f, (ind.y + 0.5f) * 0.16666503f,
                -0.5f, -0.25f,      ind.x * 0.5f,          (ind.y + 1.0f) * 0.16666503f,
                0.5f, -0.25f,       (ind.x + 1.0f) * 0.5f, (ind.y + 1.0f) * 0.16666503f,
                0.5f, 0.25f,        (ind.x + 1.0f) * 0.5f, (ind.y + 0.0f) * 0.16666503f,
                -0.5f, 0.25f,       ind.x * 0.5f,          (ind.y + 0.0f) * 0.16666503f,
                -0.5f, -0.25f,      ind.x * 0.5f,          (ind.y + 1.0f) * 0.16666503f
        };
        return res;
    }

    @Override
    protected float[] VERTEX_DATA() {return null;}

    public void bindData(TextureShaderProgram textureProgram, int indx) {
        // Each vertex is four floats, two for position and two for texture coordinates, which is
        // 16 bytes. The texture coordinates start two components into each vertex.
        vertexArray[indx].setVertexAttribPointer(
                0,
                textureProgram.getPositionAttributeLocation(),
                2,
                16
        );
        vertexArray[indx].setVertexAttribPointer(
                2,
                textureProgram.getTextureCoordinatesAttributeLocation(),
                2,
                16
        );
    }

    public void draw(IP_Renderer obj_render,
                     float x, float y, float z,
                     float angle, float scale,
                     float alpha, int indx
    ) {
        obj_render.positionObjectInSceneWithRotateScale(x,y,z,angle,scale);
        float mask_col[] = {0, 0, 0, 0};
        IP_Renderer.textureProgram.useProgram();
        IP_Renderer.textureProgram.setUniforms(
                obj_render.projectionViewMatrix,
                texture_id, alpha,
                mask_col,
                new PointF(0, 0));
        bindData(IP_Renderer.textureProgram, indx);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }

}
