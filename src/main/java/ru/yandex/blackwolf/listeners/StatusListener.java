/*
 * Injection entry points for StatusActivity and its StatusFragment.
 */
package ru.yandex.blackwolf.listeners;

import ru.yandex.blackwolf.StatusActivity;

public interface StatusListener {
	void inject(StatusActivity statusActivity);

	void inject(StatusActivity.StatusFragment fragment);
}
