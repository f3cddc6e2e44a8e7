package com.renriRo.ranchManager;

/**
 * Holds information about the build.
 *
 */
public interface BuildData {
    /**
     * Unique build identifier.
     */
    public static final String BUILD_ID = "20191106-A";
}
