package com.ixrotor.ptcounterlite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
