package com.fenridor.bh_s;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
