package com.prisanex.hugwallpaper;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string scoped by the package name com.prisanex.hugwallpaper.
         */
        public static final String C2D_MESSAGE = "com.prisanex.hugwallpaper.permission.C2D_MESSAGE";
    }
}
