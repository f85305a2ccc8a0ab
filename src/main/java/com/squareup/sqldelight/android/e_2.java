/*
 * Holds one private constant, 20, and returns it through a static getter.
 */
package com.squareup.sqldelight.android;

public final class e_2 {

    private static final int a = 20;

    public static final int a() {
        return a;
    }
}
