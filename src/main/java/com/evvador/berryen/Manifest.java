/*
 * Declares one permission name as a string constant.
 */
package com.evvador.berryen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.benclubglobal.androidapp.permission.C2D_MESSAGE";
    }
}
