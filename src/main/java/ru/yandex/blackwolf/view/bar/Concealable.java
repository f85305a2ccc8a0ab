/*
 * Two-method contract for things that can be concealed and revealed, plus a list-backed composite
 * that forwards each call to its members in list order; an empty container does nothing.
 */
package ru.yandex.blackwolf.view.bar;

import java.util.ArrayList;

public interface Concealable {

    void conceal();
    void reveal();

    class ConcealableContainer extends ArrayList<Concealable> implements Concealable {

        @Override
        public void conceal() {
            for (final Concealable concealable : this) {
                concealable.conceal();
            }
        }

        @Override
        public void reveal() {
            for (final Concealable concealable : this) {
                concealable.reveal();
            }
        }

    }

}
