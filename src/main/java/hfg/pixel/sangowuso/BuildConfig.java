package hfg.pixel.sangowuso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    /** Whether or not the app is currently in debug mode */
    public static final boolean DEBUG = true;
}
