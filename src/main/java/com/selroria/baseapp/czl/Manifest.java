/*
 * Holds the name of the app's custom push-message permission as a constant.
 */
package com.selroria.baseapp.czl;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.selroria.baseapp.czl.permission.JPUSH_MESSAGE";
    }
}
