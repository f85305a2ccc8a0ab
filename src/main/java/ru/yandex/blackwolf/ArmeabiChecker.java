/*
 * Returns true unless Build.CPU_ABI equals "armeabi" exactly; a null value also gives true.
 */
package ru.yandex.blackwolf;

import android.os.Build;

public class ArmeabiChecker {
    public static boolean isNotArmeabi() {
        return !"armeabi".equals(Build.CPU_ABI);
    }
}
