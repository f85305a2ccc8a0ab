/*
 * Interface with no methods, plus a shared NoOp singleton implementation.
 */
package ru.yandex.blackwolf.gallery.logging;

public interface Holder {
    public static final class NoOp implements Holder {
        public static final NoOp INSTANCE = new NoOp();
        private NoOp() {
        }
    }
}
