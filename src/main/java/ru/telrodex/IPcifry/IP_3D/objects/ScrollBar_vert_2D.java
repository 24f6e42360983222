/*
 * Draws a vertical scroll bar with OpenGL ES 2.0. It has a capsule-shaped outline, a filled dot
 * inside each rounded end, and a filled capsule thumb whose length and position follow the values
 * passed to draw. init_array lays every vertex into one float array at fixed offsets, each vertex
 * being x, y and an RGB color. update_progress later rewrites only the thumb part, starting at
 * progress_start_index. draw stores the sizes and values, rebuilds or reuses the array, re-places
 * the thumb when a value changed, then uploads the array through bindData and issues four draw
 * calls whose start indices must match init_array's layout.
 */
package ru.telrodex.IPcifry.IP_3D.objects;

import static ru.telrodex.IPcifry.IP_3D.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.data.VertexArray;
import ru.telrodex.IPcifry.IP_3D.programs.ColorShaderProgram;

public class ScrollBar_vert_2D extends Object_2D {
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * BYTES_PER_FLOAT;
    /**
     * Vertices per arc and per dot ring. mass is sized from this value at field initialization, so
     * it must not change afterwards.
     */
    int kolvo_points_in_half_circle = 32;
    /**
     * Room for 196 vertices of 5 floats when the count is 32. In order: outline 65, one lone
     * vertex, top dot 32, one lone vertex, bottom dot 32, the thumb start vertex, thumb 64. That
     * is 980 floats in all.
     */
    float mass[] = new float[(kolvo_points_in_half_circle*2 + 1 + 1 + kolvo_points_in_half_circle + 1 + kolvo_points_in_half_circle + 1 + kolvo_points_in_half_circle*2)*(POSITION_COMPONENT_COUNT+COLOR_COMPONENT_COUNT)];
    /**
     * Track width and full height in model units; draw overwrites both on every call.
     */
    float default_width = 1f;
    float default_height = 5f;
    /**
     * Dot and thumb radius as a share of half the width: 0.8 gives radius 0.4 at width 1.
     */
    float points_radius = 0.8f;
    float progress_line_width = 0.5f;
    /**
     * Float index where the thumb's vertices begin; init_array sets it and update_progress reads
     * it.
     */
    int progress_start_index = 0;
    /**
     * False until the first init_array, so the first draw always builds the array.
     */
    boolean array_inited = false;
    /**
     * min and max bound progress, and progress_len is the visible fraction of the range, capped at
     * 1 when sizing the thumb.
     */
    float min = 0.0f;
    float max = 0.0f;
    float progress = 0.0f;
    float progress_len = 0.0f;

    /**
     * Values from the previous draw, compared there so update_progress runs only when one of them
     * changed.
     */
    float old_min = 0.0f;
    float old_max = 0.0f;
    float old_progress = 0.0f;
    float old_progress_len = 0.0f;

    /**
     * Fills the whole array from the current width, height and color. The thumb is put at a fixed
     * spot that update_progress then replaces.
     */
    private void init_array(){
        array_inited = true;

        float mass[] = this.mass;
        float t[] = get_color();
        int i =0, j = 0;
        //up half circle
        for (i = 0, j = 0; i<kolvo_points_in_half_circle; i++) {
            // i/(n-1) spans 0 to 180 degrees with both ends included. i=0 gives the left point
            // (-w/2, h/2-w/2), and i=31 gives the right one.
            float radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = -(float) (default_width/2 * Math.cos(radiants));
            mass[j++] = (float) (default_height/2-default_width/2 + default_width/2 * Math.sin(radiants));
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        //down half circle
        for (i = 0; i < kolvo_points_in_half_circle; i++) {
            // Mirrored arc at the bottom: x runs from +w/2 to -w/2, so the strip goes down the
            // right side and back along the bottom.
            float radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = (float) (default_width/2 * Math.cos(radiants));
            mass[j++] = (float) (-default_height/2+default_width/2 - default_width/2 * Math.sin(radiants));
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        //point closing the outline
        float radiants = 0;
        // Repeats the first outline vertex so the line strip closes at the top-left.
        mass[j++] = -(float) (default_width/2 * Math.cos(radiants));
        mass[j++] = (float) (default_height/2-default_width/2 + default_width/2 * Math.sin(radiants));
        mass[j++] = t[0];
        mass[j++] = t[1];
        mass[j++] = t[2];

        float rect_top_y = default_height / 2 - default_width / 2;
        mass[j++] = -default_width/2;
        mass[j++] = rect_top_y;
        mass[j++] = t[0];
        mass[j++] = t[1];
        mass[j++] = t[2];

        //circle at the top end
        for (i = 0; i < kolvo_points_in_half_circle; i++) {
            // Full 0 to 360 degree ring whose last point equals the first. The fan uses the first
            // ring point as its hub, which fills the convex circle. With defaults it is centered
            // at (0, 2) with radius 0.4.
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*360f);
            mass[j++] = -(float) (default_width/2 * Math.cos(radiants)*points_radius);
            mass[j++] = (float) (default_height/2-default_width/2 + default_width/2 * Math.sin(radiants)*points_radius);
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        mass[j++] = default_width/2;
        mass[j++] = -default_height/2 + default_width/2;
        mass[j++] = t[0];
        mass[j++] = t[1];
        mass[j++] = t[2];

        //circle at the bottom end
        for (i = 0; i < kolvo_points_in_half_circle; i++) {
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*360f);
            mass[j++] = (float) (default_width/2 * Math.cos(radiants)*points_radius);
            mass[j++] = (float) (-default_height/2+default_width/2 - default_width/2 * Math.sin(radiants)*points_radius);
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        //progress bar, moved later by update_progress()
        progress_start_index = j;
        mass[j++] = -default_width/2;
        mass[j++] = default_height/2;
        mass[j++] = t[0];
        mass[j++] = t[1];
        mass[j++] = t[2];

        for (i = 0; i<kolvo_points_in_half_circle; i++) {
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = -(float) (default_width/2 * Math.cos(radiants)*points_radius);
            // The initial thumb arcs are centered at h/2-1.5w and -h/2+1.5w, which is ±1 for width
            // 1 and height 5.
            mass[j++] = (float) (default_height/2-default_width - default_width/2 + default_width/2 * Math.sin(radiants)*points_radius);
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        for (i = 0; i<kolvo_points_in_half_circle; i++) {
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = (float) (default_width/2 * Math.cos(radiants)*points_radius);
            mass[j++] = (float) (-default_height/2+default_width + default_width/2 - default_width/2 * Math.sin(radiants)*points_radius);
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }


        this.mass = mass;
    }

    /**
     * Recomputes thumb length and offset from min, max, progress and progress_len. It then
     * rewrites only the thumb vertices with the current color, leaving the outline and dots as
     * they were.
     */
    private void update_progress(){
        // Travel span is the height minus one width at each end: 3 for width 1 and height 5.
        float visible_len = default_height - default_width*2;
        // The thumb is never shorter than one width, so its arc centers, at bar/2 - w/2 from its
        // middle, never cross. progress_len 0.5 gives 1.5 here.
        float progress_bar_len = Math.max(default_width, visible_len * Math.min(progress_len, 1f));
        float progress_bar_pos = 0;
        // A thumb covering the whole span, or an empty range, stays centered at offset 0. The max
        // - min check avoids a zero division.
        if ( !(progress_len >= 1.0f) ) {
            if (max - min != 0) {
                // progress = min puts the thumb at +slack/2 (top), and progress = max puts it at
                // -slack/2 (bottom). With slack 1.5 and progress halfway, the offset is 0.75 -
                // 0.75 = 0. Progress outside min..max is not clamped.
                progress_bar_pos = (visible_len - progress_bar_len)/2 - (visible_len - progress_bar_len)*(progress - min)/(max - min);
            }
        }

        float mass[] = this.mass;
        float t[] = get_color();
        int i =0, j = progress_start_index;
        float radiants;
        mass[j++] = -default_width/2;
        mass[j++] = default_height/2 + progress_bar_pos;
        mass[j++] = t[0];
        mass[j++] = t[1];
        mass[j++] = t[2];


        for (i = 0; i<kolvo_points_in_half_circle; i++) {
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = -(float) (default_width/2 * Math.cos(radiants)*points_radius);
            // Top arc centered at bar/2 - w/2 plus the offset: 1.0 for bar 1.5 and offset 0.75.
            mass[j++] = (float) (progress_bar_len/2 - default_width/2 + default_width/2 * Math.sin(radiants)*points_radius) + progress_bar_pos;
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }

        for (i = 0; i<kolvo_points_in_half_circle; i++) {
            radiants = (float) Math.toRadians((float)i/(kolvo_points_in_half_circle-1)*180f);
            mass[j++] = (float) (default_width/2 * Math.cos(radiants)*points_radius);
            // Bottom arc mirrors it at -bar/2 + w/2, so at the default radius scale the filled
            // thumb spans bar - 0.2w.
            mass[j++] = (float) (-progress_bar_len/2 + default_width/2 - default_width/2 * Math.sin(radiants)*points_radius) + progress_bar_pos;
            mass[j++] = t[0];
            mass[j++] = t[1];
            mass[j++] = t[2];
        }
    }

    @Override
    protected float[] VERTEX_DATA() {
        return mass;
    }

    /**
     * Wraps the current array in a new VertexArray on each call, so every draw uploads the latest
     * vertices. Position is read from float 0 and color from float 2 of each 5-float vertex, with
     * STRIDE being those 5 floats in bytes.
     */
    public void bindData(ColorShaderProgram colorProgram) {
        vertexArray = new VertexArray(VERTEX_DATA());
        vertexArray.setVertexAttribPointer(
                0,
                colorProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);
        vertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                colorProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE);
    }

    /**
     * Builds no geometry; since array_inited starts false, the first draw fills the array.
     */
    public ScrollBar_vert_2D(Context context) {
    }

    /*values from min to max*/
    public void draw(IP_Renderer ip_renderer, float xOffset, float yOffset, float zOffset, float zRotate, float scale, float min, float max, float progress, float progress_len, float[] color, float default_width, float default_height, boolean use_prev_object_if_available) {
        // Width, height and color reach the vertices only through init_array or update_progress.
        // With reuse on, only a change in one of the four progress values triggers
        // update_progress.
        set_color(color);
        this.default_width = default_width;
        this.default_height = default_height;
        this.min = min;
        this.max = max;
        this.progress = progress;
        this.progress_len = progress_len;
        if ( !array_inited || !use_prev_object_if_available ) {
            init_array();
            // The rebuilt thumb is a placeholder, so it is placed again whatever the values.
            old_progress_len = Float.NaN;
        }
        boolean need_update_progress = false;
        // A rebuild leaves NaN in old_progress_len, and NaN is unequal to every value, so this
        // test is true right after each rebuild.
        if (old_max != this.max || old_min != this.min || old_progress != this.progress || old_progress_len != this.progress_len){
            need_update_progress = true;
        }
        this.old_max = this.max;
        this.old_min = this.min;
        this.old_progress = this.progress;
        this.old_progress_len = this.progress_len;
        if ( need_update_progress ) {
            update_progress();
        }

        ip_renderer.positionObjectInSceneWithRotateScale(xOffset, yOffset, zOffset, zRotate, scale);
        IP_Renderer.colorProgram.useProgram();
        IP_Renderer.colorProgram.setUniforms(ip_renderer.projectionViewMatrix);
        bindData(IP_Renderer.colorProgram);

        // Outline: vertices 0 to 64 as one connected line.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, kolvo_points_in_half_circle*2+1);
        // Top dot: vertices 66 to 97 as a fan.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, kolvo_points_in_half_circle*2+1+1, kolvo_points_in_half_circle);
        // Bottom dot: vertices 99 to 130 as a fan.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, kolvo_points_in_half_circle*2+1+1+kolvo_points_in_half_circle+1, kolvo_points_in_half_circle);
        // Thumb: vertices 132 to 195, top arc then bottom arc, forming one convex capsule.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, kolvo_points_in_half_circle*2+1+1+kolvo_points_in_half_circle+1+kolvo_points_in_half_circle+1, kolvo_points_in_half_circle*2);
    }
}
