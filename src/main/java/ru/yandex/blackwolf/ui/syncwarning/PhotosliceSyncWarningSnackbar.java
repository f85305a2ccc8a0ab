/*
 * Supplies the photo-slice variant of the sync warning snackbar. The shared base class asks it for
 * the sync object to check, the prefix for analytics events, the title placed into the warning
 * text, and how to inject its fields. Its title comes from the photos_title string, read through
 * Resources.getString, with the id and result reported to GetStringResourceAspect.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import android.content.res.Resources;

import com.yandex.disk.syns.SyncSettings;
import com.yandex.disk.syns.SyncController;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.snackbarinjection.SnackbarInjectorHolder;

public class PhotosliceSyncWarningSnackbar extends SynchronizationWarningSnackbar {

    private static JoinPoint.StaticPart getStringSignature;

    /**
     * PhotosliceSyncWarningSnackbarInjector sets this when injectDependencies runs from the base
     * onCreate, so every base method that calls getSyncController needs onCreate to have run
     * first.
     */
    @Inject
    SyncController syncController;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PhotosliceSyncWarningSnackbar.java", PhotosliceSyncWarningSnackbar.class);
        getStringSignature = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id",
                        "android.content.res.Resources$NotFoundException", "java.lang.String"), 30);
    }

    @Override
    protected SyncSettings getSyncController() {
        // The SyncController is exposed as a SyncSettings so that the shared base logic can
        // query and toggle it.
        return this.syncController;
    }

    @Override
    protected String getAnalyticsPrefix() {
        // Each event this snackbar reports is this prefix followed by a suffix from the base
        // class, such as synchronization_warning_snackbar_photoslice_showed.
        return "synchronization_warning_snackbar_photoslice_";
    }

    @Override
    protected String getListTitle() {
        Resources resources = this.resources;
        // string lookup is reported to the resource aspect
        JoinPoint joinPoint = Factory.makeJP(getStringSignature, this, resources,
                Conversions.intObject(R.string.photos_title));
        String title = resources.getString(R.string.photos_title);
        GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.photos_title, title);
        return title;
    }

    @Override
    protected void injectDependencies() {
        SnackbarInjectorHolder.INSTANCE.getFromFragment(this).injectPhotosliceSyncWarningSnackbar(this);
    }
}
