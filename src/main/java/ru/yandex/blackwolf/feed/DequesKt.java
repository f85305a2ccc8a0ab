/*
 * Deque helpers: removeLeadingMatches pops from the head while the predicate holds, stopping at
 * the first miss or when the deque is empty; toDeque copies a list into a new LinkedList.
 */
package ru.yandex.blackwolf.feed;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DequesKt {
    public static final <E> void removeLeadingMatches(Deque<E> removeLeadingMatches, Function1<? super E, Boolean> predicate) {
        while (!removeLeadingMatches.isEmpty()) {
            E first = removeLeadingMatches.getFirst();
            // For example, [1, 2, 5, 1] with x < 3 pops 1 and 2 and leaves [5, 1].
            if (predicate.invoke(first).booleanValue()) {
                removeLeadingMatches.pop();
            } else {
                return;
            }
        }
    }

    public static final <E> Deque<E> toDeque(List<? extends E> toDeque) {
        return new LinkedList<>(toDeque);
    }
}
