/*
 * Holds the app's custom permission names as string constants in a nested permission class, for
 * code that refers to them.
 */
package com.jalrerex.guopintongfast;

public final class Manifest {
    public static final class permission {
        public static final String RONG_ACCESS_RECEIVER="com.jalrerex.guopintongfast.permission.RONG_ACCESS_RECEIVER";
        public static final String TT_PANGOLIN="com.jalrerex.guopintongfast.openadsdk.permission.TT_PANGOLIN";
    }
}
