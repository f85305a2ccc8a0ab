/*
 * Functional interface that makes a FabExtractor for a given fragment.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

@FunctionalInterface
public interface FabExtractorFactory {
    FabExtractor createFabExtractor(Fragment fragment);
}
