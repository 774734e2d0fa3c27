/*
 * Holds one custom permission name as a string constant.
 */
package com.belvenix.applets.easydictate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvenix.dictate.permission.C2D_MESSAGE";
    }
}
