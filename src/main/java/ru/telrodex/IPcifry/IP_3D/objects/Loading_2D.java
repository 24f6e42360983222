/*
 * Shows the loading-icon drawable on a 7.8 by 7.8 square centred at the origin. Its draw always
 * passes 0, 0, 0, 1, 1 to the inherited draw, so callers supply only the renderer.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.R;

public class Loading_2D extends Object_2D {
    public Loading_2D (Context applicationContext) {
        load_texture(R.drawable.loading_icon, applicationContext);
    }
    public void draw (IP_Renderer IPRenderer) {
        super.draw (IPRenderer, 0f, 0f, 0f, 1f, 1f);
    }

    protected float[] VERTEX_DATA() {
        // Each row is x, y, s, t: the centre, then the four corners from bottom left with the
        // first repeated; t is 1 on the bottom edge.
        float[] VERTEX_DATA = {
                0.f,		0.f,			0.5f, 	0.5f,
                -3.9f,		-3.9f,			0f,		1f,
                3.9f,		-3.9f,			1f,		1f,
                3.9f,		3.9f,			1f,		0f,
                -3.9f,		3.9f,			0f,		0f,
                -3.9f,		-3.9f,			0f,		1f
        };
        return VERTEX_DATA;
    }
}
