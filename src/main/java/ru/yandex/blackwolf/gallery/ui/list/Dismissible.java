/*
 * Contract for anything that can be dismissed through one no-argument call.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public interface Dismissible {
    void dismiss();
}
