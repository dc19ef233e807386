package com.elnodex.mymoney;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
