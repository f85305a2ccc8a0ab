package ru.yandex.blackwolf.storage2;

/**
 * Switches the account the system account manager works with, and logs an account out, by uid.
 */
public interface EventSink
{
	void setCurrentAccount(final long uid);

	void logout(final long uid);
}
