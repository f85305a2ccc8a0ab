/*
 * OkHttp interceptor that answers requests with canned responses read from api_interceptor.cfg in
 * the external storage root, a JSON list of MockRule entries. Rules are checked in list order and
 * the first match wins. Unmatched requests, or all requests when no rules loaded, go to the
 * network unchanged.
 */
package ru.yandex.blackwolf.campaign.photounlim.mock;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.util.CollectionUtils2;

public class MockInterceptor implements Interceptor {
	private boolean enabled;
	private List<MockRule> rules = new ArrayList<>();

	/**
	 * Without the file, the rule list stays empty and enabled stays false.
	 */
	public MockInterceptor(Context context) {
		File root = Environment.getExternalStorageDirectory();
		File configFile = new File(root, "api_interceptor.cfg");
		if (configFile.exists()) {
			loadConfig(configFile);
		}
	}

	private MockRule findRule(Interceptor.Chain chain) {
		for (MockRule rule : rules) {
			if (rule.matches(chain)) {
				return rule;
			}
		}
		return null;
	}

	private void loadConfig(File configFile) {
		String content = null;
		try (BufferedSource source = Okio.buffer(okhttp3.internal.io.FileSystem.SYSTEM.source(configFile))) {
			content = source.readUtf8();
		} catch (IOException e) {
			AppLog.error("MockInterceptor",
					"Failed to read config file " + configFile.getAbsolutePath(), e);
		}

		// Empty or unreadable content skips parsing, and a parse failure keeps the empty list, so
		// in each case enabled ends up false.
		if (!TextUtils.isEmpty(content)) {
			JsonAdapter adapter = new Moshi.Builder()
					.build()
					.adapter(Types.newParameterizedType(List.class, MockRule.class));
			try {
				rules = (List<MockRule>) adapter.fromJson(content);
			} catch (IOException e) {
				AppLog.error("MockInterceptor",
						"Failed to parse config file " + configFile.getAbsolutePath(), e);
			}
		}

		enabled = CollectionUtils2.isNotEmpty(rules);
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		if (enabled) {
			MockRule rule = findRule(chain);
			// A matched rule's response is returned without calling proceed, so no network request
			// is made.
			if (rule != null) {
				return rule.buildResponse(chain);
			}
		}

		return chain.proceed(chain.request());
	}
}
