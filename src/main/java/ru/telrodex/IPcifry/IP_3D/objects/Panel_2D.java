/*
 * Shows the bg_panel drawable stretched over a unit square centred on the origin, using the base
 * class's fan geometry and drawing.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;

import ru.telrodex.IPcifry.R;

public class Panel_2D extends Object_2D {



	//---------------------------------------------------------------
    public Panel_2D(Context context)
    {
        load_texture(R.drawable.bg_panel, context);
    }

	@Override
	protected float[] VERTEX_DATA() 
	{
		// The whole texture maps onto the quad with v flipped: corners at y = -0.5 take v = 1,
		// corners at y = 0.5 take v = 0, and the centre takes (0.5, 0.5).
		return new float[] {//pos               tex
				 0f         ,  0f ,      0.5f +  0f     ,  0.5f +  0f         , //центр
	             -0.5f         , -0.5f +  0f       ,  0f          ,  1f,         //лев низ
	             0.5f        , -0.5f +  0f           ,  1f          ,  1f,         //пр низ
	             0.5f        , 0.5f +  0f          ,  1f          ,  0f,        //пр вер
	             -0.5f        , 0.5f +  0f          ,  0f          ,  0f,        //лев вер
	             -0.5f        , -0.5f +  0f         ,  0f          ,  1f
				
	     		};
	}

}
