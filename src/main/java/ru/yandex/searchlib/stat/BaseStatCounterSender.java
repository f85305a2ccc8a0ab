/*
 * Sends opt-in and opt-out choice counters as fire-and-forget HTTP GET requests. Each send starts
 * from a base counter URI and adds a path segment made of the partner id plus dot-joined parts,
 * then a trailing "*" segment. The finished URL goes to the shared request executor
 * asynchronously. The partner id is read lazily from the application's manifest meta-data once and
 * cached on the instance. Subclasses inherit the public send methods and the protected URL
 * builder.
 */
package ru.yandex.searchlib.stat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.Executors;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.network.SimpleRequest;
import ru.yandex.searchlib.util.Log;

abstract class BaseStatCounterSender implements StatCounterSender {
    private final static String TAG = "[Y:StatCounterSender]";

    private final static Uri defaultCounterUri = Uri.parse("https://stats.example/counter/dtype=stred/pid=232/cid=72993/");
    private final static Uri secondCounterUri = Uri.parse("https://stats.example/counter/dtype=stred/pid=232/cid=72996/");
    private final static Uri choiceCounterUri = Uri.parse("https://stats.example/counter/dtype=stred/pid=232/cid=72994/");

    private final Context context;
    /**
     * Null until the first getPartnerId call, after which it holds the cached id for the life of
     * this instance.
     */
    private String partnerId;

    public BaseStatCounterSender(Context context) {
        this.context = context;
    }

    /**
     * Falls back to the host package name in three cases: the meta-data bundle is missing, the key
     * is absent, or the package lookup throws NameNotFoundException.
     */
    private static String readPartnerId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String result = metaData == null ? null : metaData.getString("ru.yandex.searchplugin.partnerid");
            if (result != null) {
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.suppressLogging(TAG, "", e);
        }
        return context.getPackageName();
    }

    private static String optState(boolean on) {
        return (on ? "opt-in" : "opt-out");
    }

    public final String getPartnerId() {
        if (partnerId == null) {
            partnerId = readPartnerId(context);
        }
        return partnerId;
    }

    /**
     * Example: partner id "a b" with parts "opt-in", "" and "yes" gives the segment
     * path=a%20b.opt-in.yes, followed by a "*" segment. Null or empty parts are skipped, and only
     * the partner id is URI-encoded, not the parts.
     */
    protected final void sendCounterRequest(Uri baseUri, String... partArray) {

        Uri.Builder builder = baseUri.buildUpon();
        String partnerId = getPartnerId();
        String encodedPath = Uri.encode(partnerId);
        String path;
        if (partArray == null || partArray.length == 0) {
            path = "path=" + encodedPath;
        } else {
            StringBuilder pathBuilder = new StringBuilder("path=");
            pathBuilder.append(encodedPath);
            for (String s : partArray) {
                if (!TextUtils.isEmpty(s)) {
                    pathBuilder.append(".").append(s);
                }
            }
            path = pathBuilder.toString();
        }
        // Appended as an already-encoded path, so the percent escapes produced by Uri.encode are
        // not encoded a second time.
        builder.appendEncodedPath(path);
        builder.appendPath("*");
        String counterUri = builder.build().toString();

        Log.suppressLogging2(TAG, "trigger: " + counterUri);
        SimpleRequest request = new SimpleRequest(Uri.parse(counterUri), "GET");
        // The callback is null, so this class never sees the response or any failure, and each
        // request gets its own new single-thread executor.
        SearchLibInternalCommon.getRequestExecutorFactory().createExecutor()
                .executeAsync(request, Executors.newSingleThreadExecutor(), null);
    }

    @Override
    public void sendOptState(boolean on) {
        // A state-only counter whose path ends in opt-in or opt-out; the methods below add a
        // button name as a third dot-separated component.
        sendCounterRequest(choiceCounterUri, optState(on));
    }

    @Override
    public void sendYes(boolean on) {
        sendCounterRequest(choiceCounterUri, optState(on), "yes");
    }

    @Override
    public void sendNo(boolean on) {
        sendCounterRequest(choiceCounterUri, optState(on), "no");
    }

    @Override
    public void sendBack(boolean on) {
        sendCounterRequest(choiceCounterUri, optState(on), "back");
    }

    @Override
    public void sendOk(boolean on) {
        sendCounterRequest(choiceCounterUri, optState(on), "ok");
    }

    @Override
    public void sendSettings(boolean on) {
        sendCounterRequest(choiceCounterUri, optState(on), "settings");
    }
}
