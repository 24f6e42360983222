/*
 * SpinButton variant that reuses SpinButton_undo_2D with its horizontal scale negated, so the undo
 * image is drawn mirrored left to right.
 */
package ru.telrodex.IPcifry.Game.Scenes_objects;

import android.graphics.PointF;

import ru.telrodex.IPcifry.IP_3D.objects.SpinButton_undo_2D;

public class SpinButton_redo extends SpinButton {
    public SpinButton_redo(PointF pos, PointF size, Runnable action) {
        super(pos,
                new PointF(-size.x,size.y),
                action);
    }

    @Override
    public String get_object_2D() {
        return SpinButton_undo_2D.class.getName();
    }
}
