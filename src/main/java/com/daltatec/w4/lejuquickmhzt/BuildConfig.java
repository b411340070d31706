package com.daltatec.w4.lejuquickmhzt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
