/*
 * Keeps the device id and uuid from the Metrica startup-identifier request, falling back to the
 * copies in SettingsManager until that callback has run. requestIdentifiers starts the request
 * with this object as the callback. onReceive stores both ids in memory and in settings. It queues
 * a FetchExperimentsCommandRequest through the RequestListener only when settings held no device
 * id before and the new one is not null.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import com.yandex.metrica.IIdentifierCallback;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.experiments.FetchExperimentsCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;

@Singleton
public class AppInfo implements IIdentifierCallback {
	private final SettingsManager settings;
	private final Context context;
	private final RequestListener service;
	private String deviceId, uuid;

	@Inject
	public AppInfo(SettingsManager settings, Context context, RequestListener service) {
		this.settings = settings;
		this.context = context;
		this.service = service;
	}

	public String getDeviceId() {
		// The in-memory value wins. Before onReceive runs, the persisted id is returned instead.
		return this.deviceId != null ? this.deviceId : this.settings.getDeviceId();
	}

	public String getUuid() {
		return this.uuid != null ? this.uuid : this.settings.getUuid();
	}

	public void requestIdentifiers() {
		YandexMetricaInternal.requestStartupIdentifiers(context, this);
	}

	@Override
	public void onReceive(Map<String, String> idMap) {
		// Read before the overwrite below, so a first-ever id can be told apart from a refresh.
		String currentId = this.settings.getDeviceId();
		deviceId = idMap.get("yandex_mobile_metrica_device_id");
		uuid = idMap.get("yandex_mobile_metrica_uuid");
		if (DebugFlags.isDebuggable) {
			AppLog.verbose("StartupData", "onReceive: deviceId=" + deviceId + " uuid=" + uuid);
		}
		// Null values taken from the map are persisted as they are.
		this.settings.setDeviceId(deviceId);
		this.settings.setUuid(uuid);
		// Experiments are fetched only on the first non-null device id. A later refresh, with an
		// id already stored, sends nothing.
		if (currentId == null && deviceId != null) {
			service.onRequest(new FetchExperimentsCommandRequest());
		}
	}

	@Override
	public void onRequestError(IIdentifierCallback.Reason reason) {
		// Failures are only logged, and only in debuggable builds. The ids keep whatever values
		// they had.
		if (DebugFlags.isDebuggable) {
			AppLog.verbose("StartupData", "onRequestError: " + reason);
		}
	}

}
