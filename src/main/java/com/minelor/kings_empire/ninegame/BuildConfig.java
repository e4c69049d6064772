package com.minelor.kings_empire.ninegame;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
