/*
 * Turns a command request into an Android Bundle and resolves class names back to Class objects;
 * JobStore serializes the bundle, and JobCommandScheduler loads classes from stored tags.
 */
package ru.yandex.blackwolf.service.jobs;

import android.os.Bundle;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.service.BundableCommandRequest;
import ru.yandex.blackwolf.service.CommandRequest;

public class CommandRequestBundler {
    private void writeToBundle(CommandRequest request, Bundle bundle) {
        // A request that is not a BundableCommandRequest leaves the bundle empty.
        if (request instanceof BundableCommandRequest) {
            BundableCommandRequest bundable = (BundableCommandRequest) request;
            bundable.saveState(bundle);
        }
    }

    public Bundle toBundle(CommandRequest request) {
        Bundle bundle = new Bundle();
        writeToBundle(request, bundle);
        return bundle;
    }

    /**
     * Returns null both for a null name and for a name that cannot be found; a lookup miss is only
     * logged as a warning.
     */
    public Class loadClass(String clsName) {
        if (clsName != null) {
            try {
                return Class.forName(clsName);
            } catch (ClassNotFoundException ex) {
                AppLog.warning("CommandRequestBundler", ex);
            }
        }
        return null;
    }
}
