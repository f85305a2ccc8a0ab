/*
 * Contract to load the item with a given ItemId and report through a Kotlin callback that takes a
 * Double and returns Unit.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.yandex.blackwolf.domain.gallery.ItemId;

public interface MediaLoader {
    void load(ItemId itemId, Function1<? super Double, Unit> callback);
}
