/*
 * Holds one shared constant: the number of bytes in a Java float.
 */
package ru.telrodex.IPcifry.IP_3D;

public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
}
