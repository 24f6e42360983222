/* Stand-in for the device's OpenGL ES report: Robolectric's device reports none. Every
   ActivityManager reports gl_es_version, ES 2.0 unless a test sets another. */
package ru.telrodex.IPcifry.stubs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class Shadow_activity_manager extends ShadowActivityManager {
    public static int gl_es_version = 0x20000;

    @Implementation
    @Override
    protected void __constructor__(Context context, Handler handler) {
        super.__constructor__(context, handler);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = gl_es_version;
        setDeviceConfigurationInfo(info);
    }
}
