/*
 * Shows the settings-button drawable on a 4 by 2 rectangle centred at the origin: the constructor
 * loads the texture and VERTEX_DATA returns rows of x, y, s, t for the inherited drawing code.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_settings_2D extends Object_2D {
    public Button_settings_2D (Context applicationContext) {
        load_texture(R.drawable.button_settings, applicationContext);
    }
    protected float[] VERTEX_DATA() {
        // The centre row comes first, then the four corners from bottom left, with the first
        // corner repeated to close the outline; t is 1 on the bottom edge and 0 on the top.
        float[] VERTEX_DATA = {
                0.f,		0.f,			0.5f, 	0.5f,
                -2.f,		-1.f,			0f,		1f,
                2f,		-1f,				1f,		1f,
                2f,		1f,				1f,		0f,
                -2f,		1f,				0f,		0f,
                -2f,		-1f,			0f,		1f
        };
        return VERTEX_DATA;
    }
}
