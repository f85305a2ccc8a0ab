/*
 * Holds the single shared ComponentProvider bound to CleanupActionHandler, reached through
 * INSTANCE; the private constructor keeps others from creating more.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.CleanupActionHandler;
import ru.yandex.blackwolf.app.ComponentProvider;

public final class SingletonHolder extends ComponentProvider<CleanupActionHandler> {
	public static final SingletonHolder INSTANCE = new SingletonHolder();

	private SingletonHolder() {
		super(CleanupActionHandler.class);
	}
}
