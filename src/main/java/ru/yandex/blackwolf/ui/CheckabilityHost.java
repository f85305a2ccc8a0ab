/*
 * Marks a Checkable view that exposes the CheckableHelper managing its checked state.
 */
package ru.yandex.blackwolf.ui;

import android.widget.Checkable;

public interface CheckabilityHost extends Checkable {
    CheckableHelper getCheckabilityFeature();
}
