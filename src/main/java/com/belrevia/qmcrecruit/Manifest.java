/*
 * Holds, as a nested constant, the app's custom push-message permission name.
 */
package com.belrevia.qmcrecruit;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrevia.qmcrecruit.permission.JPUSH_MESSAGE";
    }
}
