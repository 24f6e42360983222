/*
 * Shows the sounds drawable on a 1 by 1 square centred at the origin: the constructor loads the
 * texture and VERTEX_DATA returns the centre, then the corners with the first repeated to close
 * the outline.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_sounds_2D extends Object_2D {
    public Button_sounds_2D (Context applicationContext) {
        load_texture(R.drawable.sounds, applicationContext);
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
