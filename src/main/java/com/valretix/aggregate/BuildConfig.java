package com.valretix.aggregate;

/**
 * Current branch version 6.1.2.0
 */

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.valretix.aggregate";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200000;
    public static final String VERSION_NAME = "6.1.2.0";

    public static final String[] CHANNEL = {"Valretix", "Alliance", "Toutiao", "GDT", "Kuaishou", "Mobvista"};

}
