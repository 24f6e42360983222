/*
 * Big menu button that uses the shared quad and the sizes texture.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Button_big_sizes_2D extends Button_big_2D {
    public Button_big_sizes_2D(Context context){
        load_texture(R.drawable.button_sizes,context);
    }
}
