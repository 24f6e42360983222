/*
 * A 1 by 1 colour swatch button that keeps its colour and a second, after-click Runnable, and
 * draws itself through Button_select_color_2D.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Button_select_color_2D;

public class Button_select_color extends Button{

    public Button_select_color(PointF position, int color, Runnable in_click_action, Runnable in_action_after_click) {
        super(position, new PointF(1,1));
        click_action = in_click_action;
        set_color(color);
        action_after_click = in_action_after_click;
    }

    @Override
    public String get_object_2D(){
        return Button_select_color_2D.class.getName();
    }
    @Override
    public void Render(IP_Renderer render){

        // Both draw and draw_rect receive the same position, rotation, scale, alpha and _color, so
        // the two drawn parts stay aligned.
        PointF position = get_position();
        PointF scale = get_scale();
        float rotation_angle = get_rotation_angle();

        // While the pointer is over the swatch it is drawn at 80 percent size, so 1 by 1 becomes
        // 0.8 by 0.8.
        if (mouse_over_flag){
            scale.set(scale.x * 0.8f , scale.y * 0.8f);
        }

        ((Button_select_color_2D)render.get_object(get_object_2D())).draw(render,
                position.x, position.y,
                rotation_angle,
                scale.x, scale.y,
                get_alpha(),
                _color);
        ((Button_select_color_2D)render.get_object(get_object_2D())).draw_rect(render,
                position.x, position.y,
                rotation_angle,
                scale.x, scale.y,
                get_alpha(),
                _color);
    }

}
