/*
 * Display object with a fixed 2 by 1 base size that Rules_2D draws with the object's transform and
 * alpha, with rules_index passed along unchanged.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.GameObject;
import ru.telrodex.IPcifry.IP_3D.IP_Renderer;
import ru.telrodex.IPcifry.IP_3D.objects.Rules_2D;

public class Rules extends GameObject {




    int rules_index=0;
    public Rules(PointF pos, float scale, int rules_index) {
        super(pos,new PointF(2.0f, 1.0f));
        // A duration of 0 applies the scale at once instead of animating it.
        scale_to(scale, 0L);

        // Forwarded as is to Rules_2D.draw on every frame; nothing here checks its range.
        this.rules_index = rules_index;
    }

    @Override
    public String get_object_2D() {
        return Rules_2D.class.getName();
    }

    @Override
    public void Render(IP_Renderer renderer) {
        PointF pos_=get_position();
        PointF scale_=get_scale();

        float angle=get_rotation_angle();

        ((Rules_2D) renderer.get_object(get_object_2D())).draw(
                renderer,
                pos_.x,
                pos_.y,
                angle,
                scale_.x,
                scale_.y,
                get_alpha(), rules_index);

    }
}
