package com.cymevio.flags.CristianoRonaldo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
