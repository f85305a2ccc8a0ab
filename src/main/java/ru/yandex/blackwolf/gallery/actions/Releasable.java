/*
 * Contract with a single release method, plus a shared Default singleton exposed as DEFAULT.
 */
package ru.yandex.blackwolf.gallery.actions;

public interface Releasable {
    public static final Default DEFAULT = Default.DEFAULT;

    void release();

    public static final class Default {
        static final Default DEFAULT = new Default();

        private Default() {
        }
    }
}
