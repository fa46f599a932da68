package com.selrilor.suzukiapp;

public final class Manifest {
    public static final class permission {
        /**
         * permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.selrilor.suzukiapp.permission.C2D_MESSAGE";

    }
}
