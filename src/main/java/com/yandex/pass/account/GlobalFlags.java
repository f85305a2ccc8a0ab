/*
 * Holds one mutable static boolean switch, false until code sets it.
 */
package com.yandex.pass.account;

public final class GlobalFlags {
    public static boolean enabled = false;
}
