/*
 * Supplies the offline-list variant of the sync warning snackbar. The shared base class builds the
 * text, the action and the analytics, and asks this subclass for four things: the sync settings
 * object to check, the prefix for event names, the title put into the messages, and how to inject
 * its own fields. The title is read with Resources.getString, and the string id and returned text
 * are passed to GetStringResourceAspect.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import android.content.res.Resources;

import com.yandex.disk.syns.SyncSettings;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.snackbarinjection.SnackbarInjectorHolder;

public class OfflineSyncWarningSnackbar extends SynchronizationWarningSnackbar {

    /**
     * Describes the getString call to the aspect. The static initializer builds it once, so it is
     * set before any instance can call getListTitle.
     */
    private static JoinPoint.StaticPart getStringSignature;

    /**
     * OfflineSyncWarningSnackbarInjector fills this during injectDependencies, which the base
     * onCreate calls; until then getSyncController returns null.
     */
    @Inject
    SyncSettings syncController;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OfflineSyncWarningSnackbar.java", OfflineSyncWarningSnackbar.class);
        getStringSignature = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id",
                        "android.content.res.Resources$NotFoundException", "java.lang.String"), 30);
    }

    @Override
    protected SyncSettings getSyncController() {
        // The offline controller is handed back as a SyncSettings, so the base class drives
        // it without knowing which slice it is.
        return this.syncController;
    }

    @Override
    protected String getAnalyticsPrefix() {
        return "synchronization_warning_snackbar_offline_";
    }

    @Override
    protected String getListTitle() {
        Resources resources = this.resources;
        // string lookup is reported to the resource aspect
        JoinPoint joinPoint = Factory.makeJP(getStringSignature, this, resources,
                Conversions.intObject(R.string.offline_list_title));
        String title = resources.getString(R.string.offline_list_title);
        GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.offline_list_title, title);
        return title;
    }

    @Override
    protected void injectDependencies() {
        SnackbarInjectorHolder.INSTANCE.getFromFragment(this).injectOfflineSyncWarningSnackbar(this);
    }
}
