/*
 * Shows the clock drawable on a 1 by 1 square centred at the origin: the constructor loads the
 * texture and VERTEX_DATA returns the centre, then the corners with the first repeated to close
 * the outline.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Icon_targets_2D extends Object_2D {
    public Icon_targets_2D (Context applicationContext) {
        load_texture(R.drawable.clock, applicationContext);
    }
    protected float[] VERTEX_DATA() {
        float[] VERTEX_DATA = {
                0.f,		0.f,			0.5f, 	0.5f,
                -0.5f,		-0.5f,			0f,		1f,
                0.5f,		-0.5f,			1f,		1f,
                0.5f,		0.5f,			1f,		0f,
                -0.5f,		0.5f,			0f,		0f,
                -0.5f,		-0.5f,			0f,		1f
        };
        return VERTEX_DATA;
    }
}
