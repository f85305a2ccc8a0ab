/*
 * Member-injection helper that writes the given CaptureNewDirectoryNameActionFactory into
 * SelectDestinationDirectoryActivity.fileActionHelper.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.ui.CaptureNewDirectoryNameActionFactory;

public final class SelectDestinationInjector {
public static void injectHelper(SelectDestinationDirectoryActivity provider0, CaptureNewDirectoryNameActionFactory captureNewDirectoryNameActionFactory){provider0.fileActionHelper = captureNewDirectoryNameActionFactory;    }
}
