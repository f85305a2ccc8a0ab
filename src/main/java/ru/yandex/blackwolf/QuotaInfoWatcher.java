/*
 * Handles a free-space push bundle. Unless SettingsActivity is on screen, it shows a FREE_SPACE
 * notification titled with the app name, carrying the bundle's "m" text and a settings intent
 * tagged "FREE_SPACE_TAP", and sends a FREE_SPACE analytics event. In every case it then signals a
 * change on "quotaInfo" through ContentOperations. The app-name lookup is woven by AspectJ: a join
 * point is built and reported to GetStringResourceAspect together with the real getString result.
 */
package ru.yandex.blackwolf;

import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.notifications.BundleHandler;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

public class QuotaInfoWatcher implements BundleHandler {
	/**
	 * Static description of the woven getString call site, created once when the class loads.
	 */
	private static /* synthetic */ JoinPoint.StaticPart aspectJPointcut;

	private final ContentOperations replicationClient;
	private final Resources resources;
	private final NotificationPresenter notificationsHelper;
	private final AnalyticsAgent statsWatcher;
	private final ActivityTracker navigator;
	private final NavigationIntents settingsProvider;

	@Inject
	public QuotaInfoWatcher(Resources resources, ContentOperations replicationClient, NotificationPresenter notificationsHelper, AnalyticsAgent statsWatcher, ActivityTracker navigator, NavigationIntents settingsProvider) {
		this.replicationClient = replicationClient;
		this.resources = resources;
		this.notificationsHelper = notificationsHelper;
		this.statsWatcher = statsWatcher;
		this.navigator = navigator;
		this.settingsProvider = settingsProvider;
	}

	private void checkQuota() {
		replicationClient.notifyChange("quotaInfo", (ContentObserver) null);
	}

	private Intent buildFreeSpaceIntent() {
		Intent openSettings = settingsProvider.openSettings();
		// The returned intent carries the FREE_SPACE_TAP key alongside the settings target.
		return AnalyticsAgent.addKey(openSettings, "FREE_SPACE_TAP");
	}

	private static void initPointcuts() {
		Factory factory;
		aspectJPointcut = (factory = new Factory("QuotaInfoWatcher.java", QuotaInfoWatcher.class)).makeSJP("method-call", factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 56);
	}

	@Override
	public void handle(Bundle bundle) {
		// The notification is skipped while the settings screen is showing.
		if (!this.navigator.isActivityShown(SettingsActivity.class)) {
			showFreeSpaceNotification(bundle);
		}
		// Runs whether or not the notification was shown.
		checkQuota();
	}

	public void showFreeSpaceNotification(Bundle bundle) {
		Resources aspectJResources = resources;
		// join point of the woven getString call, reported to the aspect below
		JoinPoint aspectJLinkClosure = Factory.makeJP(aspectJPointcut, this, aspectJResources, Conversions.intObject(R.string.app_name));
		String sAppName = aspectJResources.getString(R.string.app_name);
		GetStringResourceAspect.getInstance().reportGetString(aspectJLinkClosure, R.string.app_name, sAppName);
		// Bundle.getString gives null when the bundle has no "m" entry, so the text can be null.
		this.notificationsHelper.showWithText(NotificationId.FREE_SPACE, sAppName, bundle.getString("m"), buildFreeSpaceIntent());
		this.statsWatcher.sendEvent("FREE_SPACE");
	}

	static {
		// Runs at class load, so aspectJPointcut is set before any showFreeSpaceNotification call.
		initPointcuts();
	}
}
