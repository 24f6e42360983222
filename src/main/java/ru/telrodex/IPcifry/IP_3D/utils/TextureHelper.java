/*
 * Uploads a drawable resource into a new GL texture. It reserves a texture id, decodes the bitmap,
 * binds the id, sets linear filtering, copies the pixels into GL and then unbinds. It returns 0 if
 * GL gives no id or the resource does not decode. Like every GL call, this must run where a GL
 * context is current.
 */
package ru.telrodex.IPcifry.IP_3D.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameteri;

public class TextureHelper {
    /**
     * The same tag as ShaderHelper, so texture and shader errors share one log filter.
     */
    private static final String TAG = "iplus32";

    /**
     * The GL texture id of a drawable, decoded at its own size; 0 when it could not be loaded.
     */
    public static int loadTexture(Context context, int resId) {
        final int[] texture_ids = new int[1];
        glGenTextures(1, texture_ids, 0);
        if (texture_ids[0] == 0) {
            Log.e(TAG, "glGenTextures failed");
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, BitmapFactory scales a drawable to the screen density, so the uploaded
        // size would depend on the device.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            Log.e(TAG, "no texture " + resId);
            return 0;
        }

        glBindTexture(GL_TEXTURE_2D, texture_ids[0]);
        // The default minification filter samples mipmaps, which are never built here; with that
        // default the texture would sample as incomplete, so both filters are set to plain linear.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into GL, so the bitmap's memory can be freed
        // right away.
        bitmap.recycle();
        // Unbinding keeps later GL_TEXTURE_2D parameter or image calls from changing this texture
        // by accident.
        glBindTexture(GL_TEXTURE_2D, 0);
        return texture_ids[0];
    }
}
