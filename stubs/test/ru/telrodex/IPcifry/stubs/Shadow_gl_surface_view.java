/* Stand-in for the device's GL thread: under Robolectric a GLSurfaceView never calls its renderer.
   setRenderer starts one thread that creates the surface, sizes it once the view is laid out and
   draws a frame about every 16 ms, except while paused, until the view leaves its window. */
package ru.telrodex.IPcifry.stubs;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class Shadow_gl_surface_view extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private volatile boolean running = false;
    private volatile boolean paused = false;

    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer renderer) {
        running = true;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                running = false;
            }
        });
        Thread gl_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceCreated(null, null);
                while (running && (view.getWidth() == 0 || view.getHeight() == 0)) sleep_frame();
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
                while (running) {
                    if (!paused) renderer.onDrawFrame(null);
                    sleep_frame();
                }
            }
        }, "GLThread");
        gl_thread.setDaemon(true);
        gl_thread.start();
    }

    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
    }

    private void sleep_frame() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            running = false;
        }
    }
}
