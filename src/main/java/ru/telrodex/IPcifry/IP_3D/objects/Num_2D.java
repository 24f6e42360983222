/*
 * Draws one digit glyph from a font texture strip. The glyph can sit over a filled square and
 * inside a square outline, or be drawn alone as a hint; draw_ellipse draws a filled disc instead.
 * The constructor builds one textured quad per character of _abc and loads the font that Setup
 * names. Each draw first reloads the font when its texture_index differs from old_texture_index.
 * Colour shapes are rebuilt into vertexArray_rect or vertexArray_circle on every bind, and each
 * pass calls useProgram and setUniforms before it binds and draws.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;
import ru.telrodex.IPcifry.IP_3D.programs.TextureShaderProgram;
import ru.telrodex.IPcifry.Setup;

public class Num_2D extends Object_2D {


	/**
	 * One quad per character of _abc, stored at that character's position; this field hides the
	 * inherited vertexArray field.
	 */
	protected VertexArray     [] vertexArray;

	
	/**
	 * Written by both bindData(ColorShaderProgram, float[]) and bindData_bg, so it holds whichever
	 * square was bound last.
	 */
	protected VertexArray vertexArray_rect;
	protected VertexArray vertexArray_circle;
    
	/**
	 * Draw methods look text up here with indexOf, and the position found picks both the quad and
	 * its texture column.
	 */
	protected String _abc = "0123456789";

	/*---- Колличество данных для хранения информации --------*/
	
	private static final int POSITION_COMPONENT_COUNT_RECT = 2;
	private static final int COLOR_COMPONENT_COUNT_RECT = 4;
	/**
	 * Six floats per vertex (x, y, r, g, b, a) at four bytes each.
	 */
	private static final int STRIDE_RECT = 24;
	
	private int old_texture_index = 0;
	
	/**
	 * Builds a six-vertex triangle fan: the centre, the four corners, then the first corner again
	 * to close it. Each vertex is x, y, u, v, which matches the inherited 16-byte STRIDE. u spans
	 * one column 0.09765625 wide, so index 3 gives u from 0.29296875 to 0.390625; v is 1 at y =
	 * -0.5 and 0 at y = 0.5.
	 */
	protected float[] VERTEX_DATA(int index)
	{
		PointF cell = get_indexes(index);

        return new float[] {//pos   tex
                                    0f              , 0f         , (cell.x + 0.5f) * 0.09765625f , (cell.y + 0.5f) * (1f ), // центр
                                    -0.5f + 0f      , -0.5f + 0f , cell.x * 0.09765625f          , (cell.y + 1f) * (1f ), //лево верх
                                     0.5f + 0f      , -0.5f + 0f , (cell.x + 1f) * 0.09765625f   , (cell.y + 1f) * (1f ), //право верх
                                     0.5f + 0f      , 0.5f + 0f  , (cell.x + 1f) * 0.09765625f   , (cell.y + 0f)* (1f ), //право низ
                                     -0.5f+ 0f      , 0.5f + 0f  , cell.x * 0.09765625f          , (cell.y + 0f) * (1f ), //лево низ
                                    -0.5f+ 0f       , -0.5f + 0f , cell.x * 0.09765625f          , (cell.y + 1f) * (1f )  //лево лево верх
                            };
    }

    /**
     * Returning null makes Object_2D's constructor skip its single-array setup, and this class's
     * constructor builds the per-digit arrays instead.
     */
    protected float[] VERTEX_DATA()
    {
        return null;
    }

    // протененость границ шрифта от 0 до 1
    private float border_visibility = 1;
    /**
     * Closed outline as five GL_LINE_STRIP vertices, the fifth repeating the first; alpha comes
     * from border_visibility, not from color[3].
     */
    protected float[] VERTEX_DATA_RECT(float[] color)
    {
        return new float[] {//pos                                                                          color
                -0.5f         , -0.5f      , color[0], color[1], color[2], border_visibility, //лево низ
                +0.5f         , -0.5f      , color[0], color[1], color[2], border_visibility, //право низ
                +0.5f         , +0.5f      , color[0], color[1], color[2], border_visibility, //право верх
                -0.5f         , +0.5f,       color[0], color[1], color[2], border_visibility, //лево верх

                -0.5f         , -0.5f,       color[0], color[1], color[2], border_visibility
        };
    }

    /**
     * Filled square as a six-vertex fan with opaque alpha, drawn behind the glyph when
     * with_background is set.
     */
    protected float[] VERTEX_DATA_RECT_BG(float[] color)
    {
        return new float[] {//pos                                                                          color
                -0.0f         , -0.0f      , color[0], color[1], color[2], 1f, //центр
                -0.5f         , -0.5f      , color[0], color[1], color[2], 1f, //лево низ
                +0.5f         , -0.5f      , color[0], color[1], color[2], 1f, //право низ
                +0.5f         , +0.5f      , color[0], color[1], color[2], 1f, //право верх
                -0.5f         , +0.5f,       color[0], color[1], color[2], 1f, //лево верх

                -0.5f         , -0.5f ,       color[0], color[1], color[2], 1f, // лево низ
        };
    }
    
    /**
     * A centre vertex with alpha 1, then 37 rim points at radius 0.5, each with alpha 0. They run
     * from (0, 0.5) round through (0.5, 0), (0, -0.5) and (-0.5, 0) back to the top. The 38
     * vertices must match the count draw_ellipse passes to glDrawArrays.
     */
    protected float[] VERTEX_DATA_CIRCLE(float[] color)
    {
        return new float[] {//pos                                                                          color
                //x              y            r               g               b             a
               -0f, -0f, color[0], color[1], color[2], 1,

            0,      0.5f,         color[0], color[1], color[2], 0,
            (float)0.0868240888438,      (float)0.492403876506,          color[0], color[1], color[2], 0,
            (float)0.171010071663,      (float)0.469846310393,          color[0], color[1], color[2], 0,
            (float)0.25,      (float)0.433012701892,          color[0], color[1], color[2], 0,
            (float)0.321393804843,      (float)0.383022221559,          color[0], color[1], color[2], 0,
            (float)0.383022221559, (float)0.321393804843,          color[0], color[1], color[2], 0,
            (float)0.433012701892,      (float)0.25,          color[0], color[1], color[2], 0,
            (float)0.469846310393,      (float)0.171010071663,          color[0], color[1], color[2], 0,
            (float)0.492403876506,      (float)0.0868240888438,          color[0], color[1], color[2], 0,
            (float)0.5,                        (float)3.06161699787e-17,          color[0], color[1], color[2], 0,
            (float)0.492403876506, (float)-0.0868240888438,          color[0], color[1], color[2], 0,
            (float)0.469846310393, (float)-0.171010071663,          color[0], color[1], color[2], 0,
            (float)0.433012701892, (float)-0.25,          color[0], color[1], color[2], 0,
            (float)0.383022221559, (float)-0.321393804843,          color[0], color[1], color[2], 0,
            (float)0.321393804843, (float)-0.383022221559,          color[0], color[1], color[2], 0,
            (float)0.25,                      (float)-0.433012701892,          color[0], color[1], color[2], 0,
            (float)0.171010071663, (float)-0.469846310393,          color[0], color[1], color[2], 0,
            (float)0.0868240888438,   (float)-0.492403876506,          color[0], color[1], color[2], 0,
            (float)6.12323399574e-17, (float)-0.5,          color[0], color[1], color[2], 0,
            (float)-0.0868240888438, (float)-0.492403876506,          color[0], color[1], color[2], 0,
            (float)-0.171010071663, (float)-0.469846310393,          color[0], color[1], color[2], 0,
            (float)-0.25, (float)-0.433012701892,          color[0], color[1], color[2], 0,
            (float)-0.321393804843, (float)-0.383022221559,          color[0], color[1], color[2], 0,
            (float)-0.383022221559, (float)-0.321393804843,          color[0], color[1], color[2], 0,
            (float)-0.433012701892, (float)-0.25,          color[0], color[1], color[2], 0,
            (float)-0.469846310393, (float)-0.171010071663,          color[0], color[1], color[2], 0,
            (float)-0.492403876506, (float)-0.0868240888438,          color[0], color[1], color[2], 0,
            (float)-0.5,           (float)-9.18485099362e-17,          color[0], color[1], color[2], 0,
            (float)-0.492403876506, (float)0.0868240888438,          color[0], color[1], color[2], 0,
            (float)-0.469846310393, (float)0.171010071663,          color[0], color[1], color[2], 0,
            (float)-0.433012701892, (float)0.25,          color[0], color[1], color[2], 0,
            (float)-0.383022221559, (float)0.321393804843,          color[0], color[1], color[2], 0,
            (float)-0.321393804843, (float)0.383022221559,          color[0], color[1], color[2], 0,
            (float)-0.25, (float)0.433012701892,          color[0], color[1], color[2], 0,
            (float)-0.171010071663, (float)0.469846310393,          color[0], color[1], color[2], 0,
            (float)-0.0868240888438, (float)0.492403876506,          color[0], color[1], color[2], 0,
            (float)-1.22464679915e-16, 0.5f,          color[0], color[1], color[2], 0
        };
    }


    /**
     * Loads the font at Setup's current numbers-font position and records that position as
     * old_texture_index; a draw's texture_index is never passed here.
     */
    private void my_load_texure(Context context)
    {
    	load_texture(Setup.get(context).get_fonts()[Setup.get(context).get_numbers_font()], context);
    	
    	old_texture_index = Setup.get(context).get_numbers_font();
    }

    /**
     * The quads depend only on the index, not on the font, so a later font reload keeps them.
     */
    public Num_2D(Context context)
    {
    	vertexArray = new VertexArray[_abc.length()];
    	
    	for(int i = 0;i < _abc.length();i++)
    	{
    		float []vertex_data = VERTEX_DATA(i);
    		
    		vertexArray[i]  = new VertexArray(vertex_data);
    	}
    	
        my_load_texure(context);
    }

    /**
     * Returns column num % 10 and always row 0, so index 12 would share column 2 with index 2.
     */
    private PointF get_indexes(int num)
    {
        PointF pos = new PointF(0,0);
        
        pos.x = num % 10;
        pos.y = 0;
        
        return pos;
    }

    /**
     * index must lie within 0.._abc.length()-1; positions start at component 0 and texture
     * coordinates at component 2 of each vertex.
     */
    public void bindData(TextureShaderProgram textureProgram, int index)
    {
        vertexArray[index].setVertexAttribPointer(0, textureProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE);

        vertexArray[index].setVertexAttribPointer(2, textureProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);
    }

    /**
     * Rebuilds the outline from color and the current border_visibility on every call. Colour
     * takes four components after the two position components, with the 24-byte stride.
     */
    public void bindData(ColorShaderProgram colorProgram, float[] color)
    {
        vertexArray_rect = new VertexArray(VERTEX_DATA_RECT(color));

        vertexArray_rect.setVertexAttribPointer(0, colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE_RECT);

        vertexArray_rect.setVertexAttribPointer(2, colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT_RECT, STRIDE_RECT);
    }


    /**
     * Same layout as the outline overload, but with the filled-square fan.
     */
    public void bindData_bg(ColorShaderProgram colorProgram, float[] color)
    {
        vertexArray_rect = new VertexArray(VERTEX_DATA_RECT_BG(color));

        vertexArray_rect.setVertexAttribPointer(0, colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE_RECT);

        vertexArray_rect.setVertexAttribPointer(2, colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT_RECT, STRIDE_RECT);
    }


    /**
     * Rebuilds the disc in color on every call and binds it with the same layout as the square
     * shapes.
     */
    public void bindData_circle(ColorShaderProgram colorProgram, float[] color)
    {
        vertexArray_circle = new VertexArray(VERTEX_DATA_CIRCLE(color));

        vertexArray_circle.setVertexAttribPointer(0, colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE_RECT);

        vertexArray_circle.setVertexAttribPointer(2, colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT_RECT, STRIDE_RECT);
    }
    
    /**
     * Draws only the disc in _color; the text lookup only decides whether anything is drawn.
     */
    public void draw_ellipse(IP_Renderer render, float posx, float posy, float posz,
            float scale_x, float scale_y, float rotate_x, float rotate_y,
            String text, float visibility, float[] _color, int texture_index, float _border_visibility, float [] background_color
            )
    {
    	// The reload reads Setup's font, not texture_index, so afterwards old_texture_index holds
    	// Setup's index for the next comparison.
    	if(texture_index != old_texture_index)
    		my_load_texure(render.context);
    	
    	 render.positionObjectInSceneWithRotateScale(posx , posy , posz , rotate_x, rotate_y);
    	 
    	 // indexOf matches substrings: "7" gives 7, "45" gives 4, and text absent from _abc gives
    	 // -1.
    	 Integer index = _abc.indexOf(text);
         if(index < 0)
         	return;
        
         // вывод круга
         {
             IP_Renderer.colorProgram.useProgram();

             IP_Renderer.colorProgram.setUniforms(render.projectionViewMatrix);
            
             bindData_circle(IP_Renderer.colorProgram, _color);
             GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 38);
		}
    	
    	
    }
    
    /**
     * Draws without the background square.
     */
    public void draw(IP_Renderer render, float posx, float posy, float posz,
            float scale_x, float scale_y, float rotate_x, float rotate_y,
            String text, float visibility, float[] _color, int texture_index, float _border_visibility, float [] background_color
            )
    {
    	
    	draw(render, posx, posy, posz,
            scale_x,  scale_y, rotate_x,  rotate_y,
            text, visibility, _color, texture_index, _border_visibility, background_color, false);
    }

    /**
     * Draws in this order: background, glyph, outline. The background and outline pass rotate_x
     * and rotate_y as the last two positioning arguments, while the glyph passes scale_x and
     * scale_y there, so the glyph is sized apart from its frame. Text not in _abc returns after
     * the background, leaving no glyph and no outline.
     */
    public void draw(IP_Renderer render, float posx, float posy, float posz,
                     float scale_x, float scale_y, float rotate_x, float rotate_y,
                     String text, float visibility, float[] _color, int texture_index,
                     float _border_visibility, float [] background_color, boolean with_background
                     )
    {
        if(texture_index != old_texture_index)
            my_load_texure(render.context);

        render.positionObjectInSceneWithRotateScale(posx , posy , posz , rotate_x, rotate_y);

        // вывод фона для цифр
        if(with_background)
        {
            IP_Renderer.colorProgram.useProgram();

            IP_Renderer.colorProgram.setUniforms(render.projectionViewMatrix);

            // Uses background_color, which needs at least three entries; _color is not used here.
            bindData_bg(IP_Renderer.colorProgram, background_color);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
        }

        {
            // Places the object again with the glyph's sizing before the glyph pass.
            render.positionObjectInSceneWithRotateScale( posx + 0, posy + 0, posz , scale_x, scale_y );
        }

        Integer index = _abc.indexOf(text);
        if(index < 0)
            return;

        // вывод буквы
        {
            IP_Renderer.textureProgram.useProgram();

            // texture_id is the font loaded by my_load_texure; visibility and _color go to the
            // shader as uniforms.
            IP_Renderer.textureProgram.setUniforms( render.projectionViewMatrix, texture_id, visibility, _color, new PointF(0,0) );

            bindData( IP_Renderer.textureProgram, index );

            GLES20.glDrawArrays( GLES20.GL_TRIANGLE_FAN, 0, 6 );
        }



        // вывод границы
        {
            // Restores the frame's placement, which the glyph pass replaced.
            render.positionObjectInSceneWithRotateScale(posx + 0, posy + 0, posz, rotate_x, rotate_y);

            // Must come before bindData below, which reads this field into the outline's alpha.
            border_visibility = _border_visibility;

            IP_Renderer.colorProgram.useProgram();

            IP_Renderer.colorProgram.setUniforms(render.projectionViewMatrix);

            // A copy with alpha 1, so the caller's array keeps its own alpha.
            _color = new float[]{_color[0], _color[1], _color[2], 1};

            bindData(IP_Renderer.colorProgram, _color);
            // Five vertices trace the four sides, the last one closing back to the first corner.
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, 5);
        }



    }

    /**
     * Draws the glyph only, with no background or outline, placed with scale_x and scale_y; text
     * not in _abc draws nothing.
     */
    public void draw_hint(IP_Renderer render, float posx, float posy, float posz,
                    float scale_x, float scale_y,
                    String text, float visibility, float[] _color, int texture_index
    )
    {
        if(texture_index != old_texture_index)
            my_load_texure(render.context);

        render.positionObjectInSceneWithRotateScale(posx , posy , posz , scale_x, scale_y);

        Integer index = _abc.indexOf(text);
        if(index < 0)
            return;

        // вывод буквы
        {
            IP_Renderer.textureProgram.useProgram();

            IP_Renderer.textureProgram.setUniforms( render.projectionViewMatrix, texture_id, visibility, _color, new PointF(0,0) );

            bindData( IP_Renderer.textureProgram, index );

            GLES20.glDrawArrays( GLES20.GL_TRIANGLE_FAN, 0, 6 );
        }

    }

}
