/*
 * HSV colour picker: a hue ring between local radius 0.7 and 1 around a triangle whose corners sit
 * on radius 0.7, turned by the hue. mouse_down maps the touch to local units, records the part hit
 * in selector_tip and calls color_change, which rewrites _HSV; mouse_move repeats that while the
 * press lasts, and mouse_up clears selector_tip.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.ColorDialog_2D;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.Vector2D;

public class Color_dialog extends GameObject{

    /**
     * Hue in degrees, then saturation and value; the constructor replaces the starting 0, 1, 1
     * with the given colour.
     */
    private float[] _HSV = new float[]{0, 1, 1};
    float hue = 0;
    int selector_tip = 0; // Nothing selected - 0
    // Triangle - 1
    // Hue ring - 2

    public Color_dialog(PointF position,
                        int in_color_value,
                        Runnable in_click_action) {
        // Fixed 2 by 2 scale, so calc_coord halves offsets from position unless the scale changes.
        super(position, new PointF(2, 2));

        click_action = in_click_action;

        set_update_profile_rect_flag(true);

        Color.colorToHSV(in_color_value, _HSV);

    }

    @Override
    public String get_object_2D(){
        return ColorDialog_2D.class.getName();
    }
    @Override
    public void Render(IP_Renderer render){

        PointF position = get_position();
        PointF scale = get_scale();

        ((ColorDialog_2D)render.get_object(get_object_2D())).draw_dialog(render,
                position.x,
                position.y,
                get_rotation_angle(),
                scale.x,
                scale.y,
                _HSV);
    }
    /**
     * Copies only the hue, keeping the current saturation and value.
     */
    public void set_hue_from_color(int in_color){
        float[] hsv = new float[]{0,0,0};
        Color.colorToHSV(in_color,hsv);
        _HSV[0] = hsv[0];

    }
    /**
     * Screen point to local units: subtract position, then divide by scale; at scale 2 an offset
     * of 1.4 becomes 0.7, the ring's inner edge.
     */
    private PointF calc_coord(PointF in_point){
        PointF new_point = null;
        PointF position = get_position();
        PointF scale = get_scale();
        new_point = new PointF((in_point.x - position.x)/ scale.x,(in_point.y - position.y)/ scale.y);
        return new_point;
    }
    /**
     * With selector_tip 0 nothing changes; 2 sets the hue, 1 sets saturation and value.
     */
    private void color_change(PointF in_point){
        if (selector_tip == 2) {
            // Hue is 90 minus the angle Vector2D reports, plus 360 when negative; an angle of 120
            // gives -30, then 330.
            float bet = 90 - new Vector2D(in_point).get_angle();
            if (bet < 0){
                bet = 360 + bet;
            }
            _HSV[0] = bet;
        }
        if (selector_tip == 1){
            float[] cur_HSV = new float[_HSV.length];
            for (int i = 0 ; i < _HSV.length ; i++ ){
                cur_HSV[i] = _HSV[i];
            }
            // Corners lie on radius R at the hue and 120 and 240 degrees further on, with sine as
            // x and cosine as y; at hue 0 they are (0, 0.7), about (0.61, -0.35) and (-0.61,
            // -0.35).
            float R = 0.7f;
            float a_1 = (float)Math.sin(Math.toRadians(cur_HSV[0])) * R;
            float b_1 = (float)Math.cos(Math.toRadians(cur_HSV[0])) * R;
            float a_2 = (float)Math.sin(Math.toRadians((cur_HSV[0] + 120)%360)) * R;
            float b_2 = (float)Math.cos(Math.toRadians((cur_HSV[0] + 120)%360)) * R;
            float a_3 = (float)Math.sin(Math.toRadians((cur_HSV[0] + 240)%360)) * R;
            float b_3 = (float)Math.cos(Math.toRadians((cur_HSV[0] + 240)%360)) * R;

            Vector2D A_1 = new Vector2D(a_1,b_1);
            Vector2D A_2 = new Vector2D(a_2,b_2);
            Vector2D A_3 = new Vector2D(a_3,b_3);

            PointF A__1 = new PointF(a_1,b_1);
            PointF A__2 = new PointF(a_2,b_2);
            PointF A__3 = new PointF(a_3,b_3);

            Vector2D[] verx = new Vector2D[]{A_1, A_2, A_3};

            // Clamp a point outside the triangle to its border
            if (!IPfunc.check_point_inside_profile(verx,in_point)){
                PointF point;
                // The segment from the origin to the point is tried against edges 1-2, 1-3 and 2-3
                // in turn, and the first crossing replaces the point; if none crosses, the point
                // stays. in_point comes fresh from calc_coord, so no caller's point is changed.
                point = IPfunc.checkIntersection(new PointF(0,0),in_point,A__1,A__2);
                if (point != null){
                    in_point.set(point.x,point.y);
                }
                else{
                    point = IPfunc.checkIntersection(new PointF(0,0),in_point,A__1,A__3);
                    if (point != null){
                        in_point.set(point.x,point.y);
                    }
                    else{
                        point = IPfunc.checkIntersection(new PointF(0,0),in_point,A__2,A__3);
                        if (point != null){
                            in_point.set(point.x,point.y);
                        }
                    }
                }
            }


            Vector2D tri_pos = new Vector2D(in_point);

            // Rotating by the hue about the origin and then dividing by R leaves the point in a
            // frame whose corners are at unit radius.
            Vector2D cur_point = tri_pos.rotate_center_grad(cur_HSV[0], new Vector2D(0,0));
            PointF _c_pos = cur_point.toPointF();

            double _pos_Wx = _c_pos.x;
            double _pos_W1 = _c_pos.y;
            Double Wx = _pos_Wx*1/R;
            Double W1 = _pos_W1*1/R;

            // A rotated point of (0, 1) gives V 3, saturation 1 and value 1; the centre gives V 2,
            // saturation 0.5 and value about 0.67.
            float _V = (float)Math.sqrt(3)*Wx.floatValue()+W1.floatValue()+2;
            float _S = (W1.floatValue()*2 + 1)/_V;
            cur_HSV[1] = _S;
            cur_HSV[2] = _V/3;
            for (int i = 0 ; i < 3 ; i++ ){
                _HSV[i] = cur_HSV[i];
            }
        }

        Color.HSVToColor(_HSV);
    }
    @Override
    public boolean mouse_down(PointF pointF) {
        PointF new_point = calc_coord(pointF);
        // Beyond local radius 1 the press misses; beyond 0.7 it hits the ring; closer in it must
        // fall inside the triangle at the current hue.
        boolean res = IPfunc.get_lenght(new PointF(0,0), new_point)<=1;
        if (!res) {
            mouse_down_flag = false;
            return false;
        }
        res = IPfunc.get_lenght(new PointF(0,0), new_point)>0.7f;
        if (!res) {
            float[] cur_HSV = new float[_HSV.length];
            for (int i = 0 ; i < _HSV.length ; i++ ){
                cur_HSV[i] = _HSV[i];
            }
            float R = 0.7f;
            float a_1 = (float)Math.sin(Math.toRadians(cur_HSV[0])) * R;
            float b_1 = (float)Math.cos(Math.toRadians(cur_HSV[0])) * R;
            float a_2 = (float)Math.sin(Math.toRadians((cur_HSV[0] + 120)%360)) * R;
            float b_2 = (float)Math.cos(Math.toRadians((cur_HSV[0] + 120)%360)) * R;
            float a_3 = (float)Math.sin(Math.toRadians((cur_HSV[0] + 240)%360)) * R;
            float b_3 = (float)Math.cos(Math.toRadians((cur_HSV[0] + 240)%360)) * R;

            Vector2D A_1 = new Vector2D(a_1,b_1);
            Vector2D A_2 = new Vector2D(a_2,b_2);
            Vector2D A_3 = new Vector2D(a_3,b_3);

            Vector2D[] verx = new Vector2D[]{A_1, A_2, A_3};
            res = IPfunc.check_point_inside_profile(verx, new_point);
            if (res){
                selector_tip = 1;
                mouse_down_flag = true;
            }
        }
        else {
            selector_tip = 2;
            mouse_down_flag = true;
        }
        // A press inside radius 0.7 that misses the triangle leaves selector_tip as it was, 0
        // after any mouse_up, so the colour stays the same.
        color_change(new_point);
        return mouse_down_flag;
    }
    @Override
    public void mouse_up(PointF pointF, Context context) {
        super.mouse_up(pointF, context);
        // Ends dragging of the ring or triangle until the next press picks a part again.
        selector_tip = 0;
    }
    @Override
    public void mouse_move(PointF pointF) {
        super.mouse_move(pointF);
        if (mouse_down_flag) {
            PointF new_point = calc_coord(pointF);
            color_change(new_point);

        }
    }
    public void set_selected_color(int in_color_value){
        Color.colorToHSV(in_color_value, _HSV);
    }
    /**
     * Color.HSVToColor yields an opaque ARGB int.
     */
    public int get_selected_color(){
        return Color.HSVToColor(_HSV);
    }
}
