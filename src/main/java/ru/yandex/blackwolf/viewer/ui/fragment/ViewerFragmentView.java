/*
 * Contract for a view whose bars, busy state and fullscreen mode are driven from outside.
 */
package ru.yandex.blackwolf.viewer.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.yandex.blackwolf.view.bar.Concealable;

public interface ViewerFragmentView {

    /**
     * Function1 is Kotlin's function type, so a callback written in Java must return
     * Unit.INSTANCE.
     */
    void showBottomBars(int bottomBarsConfiguration, Function1<? super String, Unit> callback);

    void showBar(Concealable bar);

    void setBusy(boolean status);

    void hideBar(Concealable bar);

    void toggleFullscreen();

}
