package ru.telrodex.IPcifry;

import java.security.Permission;

/**
 * Turns System.exit into an exception, so that a test sees the process end without ending.
 */
@SuppressWarnings("removal")
public class Exit_trap extends SecurityManager {
    public static Integer status = null;

    public static class Exit extends SecurityException {
    }

    public static void arm() {
        status = null;
        System.setSecurityManager(new Exit_trap());
    }

    public static void disarm() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkExit(int code) {
        status = code;
        throw new Exit();
    }

    @Override
    public void checkPermission(Permission perm) {
    }
}
