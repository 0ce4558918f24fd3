package net.sytador.common;

public final class BuildConfig {
    public static final String APPLICATION_ID = "net.sytador.qstyle.sg";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "sg";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "4.6.0";
}
