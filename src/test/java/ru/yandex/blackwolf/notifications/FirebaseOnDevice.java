package ru.yandex.blackwolf.notifications;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Firebase started as on a device (its init provider from the manifest), with the instance-id tokens the push
 * service gave the device already stored. The Firebase libraries' own servers are not on this machine: their
 * requests go nowhere. stop() clears what the libraries keep in static fields, which would outlive the test.
 */
public final class FirebaseOnDevice {

    private static ProxySelector proxies;

    /** tokens: pairs of "sender|scope" (scope "*" for the FCM scope) and token. */
    public static void start(Context context, String... tokens) throws Exception {
        clear();
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        for (int i = 0; i < tokens.length; i += 2) {
            context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|" + tokens[i],
                    "{\"token\":\"" + tokens[i + 1] + "\",\"appVersion\":\"" + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
        }
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
    }

    public static void stop() throws IllegalAccessException {
        ProxySelector.setDefault(proxies);
        clear();
    }

    /** No Firebase app, as in a new process. */
    public static void clear() throws IllegalAccessException {
        FirebaseApp.clearInstancesForTest();
        for (Class<?> type : new Class<?>[] {FirebaseInstanceId.class, FirebaseMessaging.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
