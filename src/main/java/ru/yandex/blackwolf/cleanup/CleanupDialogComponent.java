/*
 * Injection component that fills the injected fields of a CleanupDialogFragment.
 */
package ru.yandex.blackwolf.cleanup;

public interface CleanupDialogComponent {
    void injectFragment(CleanupDialogFragment dialogFragment);
}
