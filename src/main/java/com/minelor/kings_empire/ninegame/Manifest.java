/*
 * Exposes this app's permission name as a constant string for code to reference.
 */
package com.minelor.kings_empire.ninegame;

public final class Manifest {
    public static final class permission {
        /**
         * The name begins with the app's package name.
         */
        public static final String C2D_MESSAGE="com.minelor.kings_empire.ninegame.permission.C2D_MESSAGE";
    }
}
