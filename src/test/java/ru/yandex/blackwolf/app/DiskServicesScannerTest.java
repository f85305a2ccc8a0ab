/*
 * Registers, through Robolectric's shadow package manager, one service answering the MINI_DISK
 * action from another package, then disables that package's content provider component. It builds
 * a DiskServicesScanner over the app's own DiskProvider and checks that getOtherServices() comes
 * back empty, so a service whose provider is disabled is not offered.
 */
package ru.yandex.blackwolf.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import androidx.test.core.app.ApplicationProvider;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.yandex.blackwolf.provider.DiskProvider;

/** The other disk applications on the device are listed for the analyzer to choose from. */
@RunWith(RobolectricTestRunner.class)
public class DiskServicesScannerTest {

    @Test
    public void otherDiskAppWhoseProviderIsDisabledIsNotListed() {
        Context context = ApplicationProvider.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        // Another disk application offers its disk service, but its content provider is switched off.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "ru.yandex.other";
        info.serviceInfo.name = "ru.yandex.other.service.DiskService";
        info.serviceInfo.exported = true;
        // The service entry is exported and carries a permission, the DISK_SERVICE_ENABLED flag
        // set to true and VERSION 2, so the disabled provider set below is the only thing in this
        // setup that turns it off.
        info.serviceInfo.permission = "ru.yandex.blackwolf.permission.MANAGE_SERVICE_W";
        info.serviceInfo.metaData = new Bundle();
        info.serviceInfo.metaData.putBoolean("ru.yandex.blackwolf.DISK_SERVICE_ENABLED", true);
        info.serviceInfo.metaData.putInt("ru.yandex.blackwolf.VERSION", 2);
        // The entry is bound to an intent that has only the action, so a query for that action
        // resolves to this service.
        shadowOf(packageManager).addResolveInfoForIntent(new Intent("ru.yandex.blackwolf.MINI_DISK"), info);
        // The component pairs the other package with its provider class. Disabling it by component
        // name needs no provider entry to be registered, and the flags argument is 0.
        packageManager.setComponentEnabledSetting(new ComponentName("ru.yandex.other", "ru.yandex.other.YaDiskContentProvider"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        DiskServicesScanner scanner = new DiskServicesScanner(new DiskProvider(context.getContentResolver()), packageManager,
                context, null);

        // Collections.emptyList() equals any empty List by List.equals, so the check holds
        // whatever list type the scanner returns.
        assertEquals(Collections.emptyList(), scanner.getOtherServices());
    }
}
