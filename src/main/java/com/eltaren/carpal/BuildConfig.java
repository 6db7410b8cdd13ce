package com.eltaren.carpal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
