package com.melverio;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melverio";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "showtvclient";
    public static final int VERSION_CODE = 33;
    public static final String VERSION_NAME = "3.2.3";
}
