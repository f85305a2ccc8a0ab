package ru.yandex.blackwolf.storage2;

/**
 * Tokens of the system account manager: fetchToken refreshes an account's token, dropToken forgets a
 * bad one, getToken reads the current token of an account.
 */
public interface ValueStore
{
	void fetchToken(long uid);
	void dropToken(String authToken);
	String getToken(long uid);
}
