/*
 * Wires the content-provider routes. At construction it adds itself as a listener of the
 * SqlOpenHelper and registers one handler per path under the disk base URI, covering invites, disk
 * rows, the disk-and-queue listing, the upload queue, settings, credentials and service status.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.TechEventsAgent;

@Singleton
public class DiskWorker extends CompositeDatabaseCallback {

    @Inject
    public DiskWorker(Context context, SqlOpenHelper sqlHelper, PlainSettingsProvider plainSettingsProvider, AutouploadDecider autoUpload, DiskServicesAnalyzer analyzer, TechEventsAgent ea) {
        sqlHelper.addListener(this);
        final Uri baseUri = DiskContentProvider.getBaseUri(context);
        final Uri invitesUri = Uri.withAppendedPath(baseUri, "invites");
        register(invitesUri, new InvitesProvider(context, sqlHelper));
        // Second invite handler, registered under the invites path with "#" as the extra segment
        // pattern.
        registerWithSegment(invitesUri, "#", new InvitesProvider.InvitesQueryProvider(context, sqlHelper));
        register(Uri.withAppendedPath(baseUri, "count"), new InvitesProvider.InvitesCountProvider(context, sqlHelper));
        // Answers from the DISK_AND_QUEUE view through DiskAndQueueProvider.
        register(Uri.withAppendedPath(baseUri, "disk/with_queue"), new DiskAndQueueProvider(context, sqlHelper));
        register(Uri.withAppendedPath(baseUri, "disk"), new DiskContentQuery(context, sqlHelper));
        register(Uri.withAppendedPath(baseUri, "disk_queue"), new DiskQueueProvider(context, sqlHelper));
        final DiskSettingsProvider diskSettings = new DiskSettingsProvider(context, plainSettingsProvider);
        // Settings are served by StatsSettingsProvider wrapping the DiskSettingsProvider built
        // above, with the TechEventsAgent passed alongside.
        register(Uri.withAppendedPath(baseUri, "PLAIN_SETTINGS_TABLE"),
                new StatsSettingsProvider(diskSettings, ea, context));
        register(Uri.withAppendedPath(baseUri, "creds"), new CredentialProvider(context, plainSettingsProvider));
        register(Uri.withAppendedPath(baseUri, "serviceinfo"), new StatusProvider(context, autoUpload, analyzer));
    }
}
