/*
 * Copies a float array into a direct, native-order buffer and points an OpenGL vertex attribute at
 * a chosen float offset within it, enabling that attribute.
 */
package ru.telrodex.IPcifry.IP_3D.data;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexArray {
    private final FloatBuffer floatBuffer;

    public VertexArray(float[] vertexData) {
        // OpenGL reads vertex data from native memory, so the buffer must be direct and use the
        // platform byte order.
        floatBuffer = ByteBuffer
                .allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount,
                                       int stride) {
        // dataOffset counts floats, not bytes, while stride counts bytes.
        floatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT,
                false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);

        floatBuffer.position(0);
    }

}
