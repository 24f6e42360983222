/*
 * Builds one vertex array per character of the alphabet string resource. Each array is a quad
 * mapped onto that character's cell in a texture atlas of 10 columns. draw lays out a string one
 * character per step of sc. For each character it finds the character's position in the alphabet
 * and uses it as the index of both the vertex array and the atlas cell, then draws a six-vertex
 * triangle fan.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.TextureShaderProgram;
import ru.telrodex.IPcifry.R;

public class ABC_2D extends Object_2D {
    protected String _abc = "";
    protected VertexArray[] vertexArray = null;

    public ABC_2D(Context context) {
        _abc = context.getString(R.string.abc);
        vertexArray = new VertexArray[_abc.length()];
        for(int i = 0;i < _abc.length();i++){
            float[] vertex = VERTEX_DATA(i);
            vertexArray[i] = new VertexArray(vertex);
        }

        load_texture(R.drawable.abc_texture,context);
    }

    // Cell of the character in the 10-column texture atlas
    private PointF get_indexes(int indx) {
        PointF index = new PointF(0, 0);
        // Example: indx 23 gives column 3 and row 2.
        index.x = indx % 10;
        index.y = (indx - index.x) / 10;
        return index;
    }

    @Override
    protected float[] VERTEX_DATA() {
        return null;
    }

    protected float[] VERTEX_DATA(int indx) {
        PointF index = get_indexes(indx);

        // Each vertex is x, y, tx, ty. Cell (3,2) maps to u 0.29296875..0.390625 and v
        // 0.125..0.1875. The centre vertex comes first, and the last vertex repeats left bottom to
        // close the fan.
        return new float[]{
                0f, 0f, /*center tx,ty*/(index.x + 0.5f) * 0.09765625f, (index.y + 0.5f) * 0.0625f,
                -0.5f, -0.6f, /*-x; left bottom tx,ty*/index.x * 0.09765625f, (index.y + 1f) * 0.0625f,
                0.5f, -0.6f,/*+x; right bottom tx,ty*/(index.x + 1) * 0.09765625f, (index.y + 1) * 0.0625f,
                0.5f, 0.6f,/*+x; right top tx,ty*/(index.x + 1) * 0.09765625f, (index.y + 0) * 0.0625f,
                -0.5f, 0.6f,/*-x; left top tx,ty*/index.x * 0.09765625f, (index.y + 0) * 0.0625f,
                -0.5f, -0.6f, /*-x; left bottom tx,ty*/index.x * 0.09765625f, (index.y + 1f) * 0.0625f};
    }

    public void bindData(TextureShaderProgram textureProgram,int indx) {


        // Position is read at float offset 0 and texture coordinates at float offset 2. The stride
        // is 16 bytes, which is four 4-byte floats per vertex.
        vertexArray[indx].setVertexAttribPointer(
                0,
                textureProgram.getPositionAttributeLocation(),
                2,
                16);

        vertexArray[indx].setVertexAttribPointer(
                2,
                textureProgram.getTextureCoordinatesAttributeLocation(),
                2,
                16);

    }

    public void draw(IP_Renderer renderer,float x, float y, float z, float sc,float angl,
                     String sChar, float alpha, int centering, float[] color){
        // bias centres the string on x. For three characters with sc 1, bias is 1, so the
        // characters sit at x-1, x and x+1.
        float bias = (float) (sChar.length() - 1) * sc / 2f;
        float bias_left = bias;

        // A negative centering gives offsets of 0.5, 1.5 and 2.5 for three characters with sc 1. A
        // positive centering uses a bias of 2.5, placing them at -2.5, -1.5 and -0.5.
        if(centering < 0) bias_left = -0.5f;
        if(centering > 0) bias_left = sChar.length() * sc - 0.5f;

        for(int i=0;i<sChar.length();i++) {
            // The position is set before the lookup, so an unknown character still leaves a gap in
            // the row.
            renderer.positionObjectInSceneWithRotateScale(x + (i * sc - bias_left), y, z, sc, angl);
            // indexOf returns the first match, so duplicate alphabet characters always use the
            // earlier cell.
            Integer indx = _abc.indexOf(sChar.substring(i, i + 1));

            // characters missing from the alphabet are skipped
            if(indx<0)
                continue;

            IP_Renderer.textureProgram.useProgram();
            IP_Renderer.textureProgram.setUniforms(renderer.projectionViewMatrix,texture_id,alpha,color, new PointF(0,0));

            bindData(IP_Renderer.textureProgram,indx);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
        }
    }
}
