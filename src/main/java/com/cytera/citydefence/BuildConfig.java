package com.cytera.citydefence;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
