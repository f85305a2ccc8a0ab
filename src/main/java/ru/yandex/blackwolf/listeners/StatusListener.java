package ru.yandex.blackwolf.listeners;

import ru.yandex.blackwolf.StatusActivity;

public interface StatusListener {
	void onStatusChanged(StatusActivity statusBuilder);

	void onStatusDetails(StatusActivity.StatusFragment details);
}
