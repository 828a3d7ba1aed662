package com.brilavan.bubbles;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
