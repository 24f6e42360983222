/*
 * Draws a red polyline through the given points as a GL_LINE_STRIP with the colour program,
 * storing each point as x, y, r, g, b in v_data. Object_2D's constructor finds v_data still null,
 * so this constructor builds and measures the data itself. draw rebuilds vertexArray from v_data
 * on each call.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;
import ru.telrodex.IPcifry.Vector2D;

public class Profile_lines_2D extends Object_2D 
{

	
    private static final int POSITION_COMPONENT_COUNT = 2;
	
	private static final int COLOR_COMPONENT_COUNT = 3;
	/**
	 * Five floats of four bytes each; these constants hide the base class's constants.
	 */
	private static final int STRIDE = 20;

	private float tension_len = 0.0f;
	private float max_tension_len = 1.0f;
	
	private float [] v_data = null;
	
	//---------------------------------------------------------------
	protected float [] VERTEX_DATA()
	{
		return v_data;
	}
	
	public Profile_lines_2D(Context context, Vector2D [] points) 
    {
		create_vertex_data(points);
		
		calc_rect(VERTEX_DATA());
		
		vertexArray = new VertexArray(VERTEX_DATA());
    }

	public void create_vertex_data(Vector2D [] points )
	{
		// Five floats per point. A later call replaces the points, and the next draw picks them
		// up, though the bounds from calc_rect stay as they were.
		v_data = new float[(points.length)*(POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT)];
		
		int ptr = 0;
		
		for(int i = 0;i < points.length;i++)
		{
			v_data[ptr++] = points[i].x();
			v_data[ptr++] = points[i].y();
			
			v_data[ptr++] = 1;
			v_data[ptr++] = 0;
			v_data[ptr++] = 0;
		}
	}
	
	//---------------------------------------------------------------
    public void bindData(ColorShaderProgram colorProgram) 
    {
    	vertexArray = new VertexArray(VERTEX_DATA());

        vertexArray.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        vertexArray.setVertexAttribPointer(
                2,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE);
    }
    
    
    /**
     * Clamps to 0..max_tension_len: -2 gives 0, 0.4 stays 0.4, and 3 gives 1.0. NaN fails both
     * tests and leaves the value unchanged.
     */
    public void set_tension(float left_len)
    {
    	if(left_len <= 0)
    		tension_len =  0;
    	
    	if(left_len > 0)
    		tension_len = left_len > max_tension_len ? max_tension_len : left_len;
    }

	@Override
	public void draw(IP_Renderer render, float posx, float posy, float posz,
			float scalex, float scaley) {

        render.positionObjectInSceneWithRotateScale(posx, posy, posz, scalex, scaley);


        IP_Renderer.colorProgram.useProgram();
        
        IP_Renderer.colorProgram.setUniforms(render.projectionViewMatrix);
        
        bindData(IP_Renderer.colorProgram);
        // Count is v_data.length / 5, one vertex per point.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, v_data.length / (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT));
	
	}
}
