/*
 * Broadcast receiver that, for each intent it handles, submits an account check request to the
 * injected request listener.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.yandex.blackwolf.app.BaseBroadcastReceiver;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.commonactions.CheckAccountCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public class LoginAccountsChangedReceiver extends BaseBroadcastReceiver {

	@Inject
	RequestListener commandExecutor;

	@Override
	protected boolean shouldHandle(ComponentLocator loc) {
		// Fills commandExecutor, which handleIntent needs, and accepts every broadcast by
		// returning true.
		loc.getComponent(AppComponent.class).inject(this);
		return true;
	}

	@Override
	protected void handleIntent(Intent intent) {
		commandExecutor.onRequest(new CheckAccountCommandRequest());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Marks first component use before the base class processes the intent.
		DiskApplication.tryMarkFirstComponentUse(this);
		super.onReceive(context, intent);
	}
}
