/*
 * Singleton key passing StatusListener.class to ComponentProvider; the private constructor leaves
 * INSTANCE as the only instance.
 */
package ru.yandex.blackwolf.listeners;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class StatusListenerKey extends ComponentProvider<StatusListener> {
	public static final StatusListenerKey INSTANCE = new StatusListenerKey();

	private StatusListenerKey() {
		super(StatusListener.class);
	}

}
