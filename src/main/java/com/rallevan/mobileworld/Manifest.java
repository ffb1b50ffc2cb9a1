/*
 * Holds this package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.rallevan.mobileworld;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.rallevan.mobileworld.permission.C2D_MESSAGE";
    }
}
