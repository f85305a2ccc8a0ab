/*
 * Callback contract with a plain refresh and a refresh that takes a Kotlin no-argument function.
 */
package ru.yandex.blackwolf.albums;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AlbumsListener {
    void refresh();

    void refreshAndThen(Function0<Unit> function0);
}
