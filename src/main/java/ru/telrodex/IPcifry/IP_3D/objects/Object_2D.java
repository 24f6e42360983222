/*
 * Base for textured 2D quads. A subclass supplies interleaved x, y, u, v data through VERTEX_DATA;
 * the constructor measures its bounds and uploads it to vertexArray. draw then positions the
 * object, sets the texture program's uniforms and draws a six-vertex fan. A subclass returning
 * null from VERTEX_DATA skips that setup and builds its own geometry.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.TextureShaderProgram;
import ru.telrodex.IPcifry.IP_3D.utils.TextureHelper;

public abstract class Object_2D 
{

	protected static final int POSITION_COMPONENT_COUNT = 2;
    protected static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    protected static final int STRIDE = 16;

    private long start_time = System.nanoTime();

    /**
     * RGBA in 0..1, starting as white with alpha 0; draw(render, x, y, z, sx, sy) passes it as the
     * filter.
     */
    protected float [] _color = { 1.0f, 1.0f, 1.0f, 0.0f };

    protected int texture_id;
    
    private RectF rect = new RectF( 0,0,0,0 );
    
    protected VertexArray vertexArray;
    //---------------------------------------------------------------
    protected abstract float[] VERTEX_DATA();
    
    //---------------------------------------------------------------
    public Object_2D()
    {
    	// This runs before the subclass's field initializers and constructor body, so VERTEX_DATA
    	// cannot yet rely on subclass fields; null leaves vertexArray null.
    	if(VERTEX_DATA() == null)
    		return;
    		
    	calc_rect(VERTEX_DATA());
    	
        vertexArray = new VertexArray(VERTEX_DATA());
    }
    
    public void set_color(float [] _col)
    {
        // Arrays whose length is not four are ignored, leaving the colour unchanged.
        if(_col.length != _color.length)
            return;

        // Copies in place, so arrays already returned by get_color see the change.
        for(int i = 0; i < _color.length; i++)
            _color[i] = _col[i];
    }

    public void set_color(int color_int)
    {
        // Color splits the ARGB int into 0..255 channels, and dividing by 255 maps them to 0..1.
        // For example, 0x80FF0000 gives 1, 0, 0 and alpha 128/255, about 0.502.
        float [] _col = new float[] { (float)Color.red(color_int)    /255.0f,
                (float)Color.green(color_int)  /255.0f,
                (float)Color.blue(color_int)   /255.0f,
                (float)Color.alpha(color_int)  /255.0f } ;


        set_color(_col);
    }

    public static float[] color_to_color_array(int color) {
        float [] _col = new float[] { (float)Color.red(color)    /255.0f,
                (float)Color.green(color)  /255.0f,
                (float)Color.blue(color)   /255.0f,
                (float)Color.alpha(color)  /255.0f } ;


        return _col;
    }


    public float[] get_color()
    {
        // Returns the stored array itself, so writes by the caller change this object's colour.
        return _color;
    }

    //---------------------------------------------------------------
    public void load_texture(int id, Context context)
    {
        texture_id = TextureHelper.loadTexture(context, id);
    }

    //---------------------------------------------------------------
    public void calc_rect(float [] a)
    {
    	// Reads x from every fourth float from index 0 and y from every fourth float from index 1,
    	// a four-float vertex layout; top takes the smallest y. Panel_2D's quad gives left -0.5,
    	// top -0.5, right 0.5, bottom 0.5. Null or empty input keeps the previous bounds.
    	if(a == null)
    		return;
    	
    	if(a.length == 0)
    		return;
    	
    	float left = a[0];
    	for (int i = 4; i < a.length; i+=4) 
    		left = Math.min(left, a[i]);
    	rect.left = left;
    	
    	float top = a[1];
    	for (int i = 5; i < a.length; i+=4) 
    		top = Math.min(top, a[i]);
    	rect.top = top;
    	
    	float right = a[0];
    	for (int i = 4; i < a.length; i+=4) 
    		right = Math.max(right, a[i]);
    	rect.right = right;
    	
    	float bottom = a[1];
    	for (int i = 5; i < a.length; i+=4) 
    		bottom = Math.max(bottom, a[i]);
    	rect.bottom = bottom;
    }
    
  //---------------------------------------------------------------
    public RectF get_rect_src()
    {
    	return new RectF(rect);
    }
    

    
    //---------------------------------------------------------------
    public void bindData(TextureShaderProgram textureProgram) {
        // Position starts at component 0 and texture coordinates at component 2; vertexArray must
        // already exist.
        vertexArray.setVertexAttribPointer(
                0,
                textureProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        vertexArray.setVertexAttribPointer(
                2,
                textureProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);
    }



    //---------------------------------------------------------------
    public void draw(IP_Renderer render, float posx, float posy, float posz,
                     float scalex, float scaley, float alpha,
                     float [] select_filter
                     )
    {

        render.positionObjectInSceneWithRotateScale(posx, posy, posz, scalex,  scaley);

        IP_Renderer.textureProgram.useProgram();
        IP_Renderer.textureProgram.setUniforms(render.projectionViewMatrix, texture_id, alpha, select_filter, new PointF(0,0));

        bindData(IP_Renderer.textureProgram);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }

    //---------------------------------------------------------------
    //---------------------------------------------------------------
    public void draw(IP_Renderer render, float posx, float posy, float posz,
                     float scalex, float scaley)
    {
        // Draws at full alpha, passing the stored colour array as the filter.
        draw(render, posx, posy, posz, scalex, scaley, 1, _color);
    }


    public void draw(IP_Renderer render, float posx, float posy)
    {
        draw(render, posx, posy, 0,  1,  1);
    }





}
