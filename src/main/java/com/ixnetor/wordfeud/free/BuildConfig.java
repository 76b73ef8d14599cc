package com.ixnetor.wordfeud.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
