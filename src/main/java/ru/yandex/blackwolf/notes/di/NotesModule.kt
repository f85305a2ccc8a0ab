package ru.yandex.blackwolf.notes.di

import android.content.Context
import com.yandex.notes.library.AppDependencies
import com.yandex.notes.library.JsonStorage
import com.yandex.notes.library.NotesComponent
import com.yandex.notes.library.Refreshable
import com.yandex.notes.library.database.DatabaseHolder
import com.yandex.notes.library.database.getInstance
import com.yandex.notes.library.http.HttpExecutor
import com.yandex.notes.library.sync.NoteSync
import com.yandex.pal.ConflictPatternProvider
import com.yandex.pal.Logger
import com.yandex.pal.NullLogger
import com.yandex.pal.PreferenceStore
import javax.inject.Provider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.callbacks.OnFinishedCallback
import ru.yandex.blackwolf.notes.JsonSnapshotStorage
import ru.yandex.blackwolf.notes.SyncNotesCommandHandler
import ru.yandex.blackwolf.notes.SyncNotesCommandRequest
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.service.ServiceConfig
import ru.yandex.blackwolf.stats.AnalyticsAgent

object NotesModule {

    @JvmStatic
    fun provideNotesLibrary(
        context: Context,
        okHttpClient: OkHttpClient,
        commandStarter: RequestListener,
        analyticsAgent: AnalyticsAgent
    ): NotesComponent {
        // Adapts Logger to AnalyticsAgent: events get a "notes/" prefix and errors are reported
        // under "Notes".
        val logger = object : Logger() {
            override fun log(name: String) = analyticsAgent.reportEvent("notes/$name")
            override fun logWithParams(name: String, attributes: Map<String, Any>) = analyticsAgent.reportEventWithParams("notes/$name", attributes)
            override fun logError(throwable: Throwable) = analyticsAgent.reportError("Notes", throwable)
        }
        // The library's API base (its /v1/ paths) is fixed: its requests go to the REST server the app's
        // other calls use (the rest_url developer setting or the environment's host); links elsewhere stay.
        val restUrl = HttpUrl.parse(DiskApplication.getApplication(context).mainComponent.baseUrl)!!
        val client = okHttpClient.newBuilder().addInterceptor { chain ->
            val url = chain.request().url()
            chain.proceed(if (url.host() == restUrl.host() || !url.encodedPath().startsWith("/v1/")) chain.request() else chain.request().newBuilder()
                .url(url.newBuilder().scheme(restUrl.scheme()).host(restUrl.host()).port(restUrl.port()).build()).build())
        }.build()
        // Argument order follows the AppDependencies constructor; snapshot storage reports through
        // the same prefixed logger. Requests carry the signed-in account's token (the sign-in
        // library's, as AuthInterceptor gets it).
        return AppDependencies(
            context,
            JsonSnapshotStorage.create(logger),
            JsonStorage.create(),
            { CredentialsManager.getInstance(context).run { activeCredentials?.let { refreshToken(null, it) } } },
            HttpExecutor(client),
            DatabaseHolder.getInstance(
                context
            ),
            object : Refreshable {
                // A library refresh request is turned into a sync command, so it runs through the
                // command service rather than inline.
                override fun refresh() {
                    commandStarter.onRequest(SyncNotesCommandRequest())
                }
            },
            ConflictPatternProvider(context),
            PreferenceStore(context),
            logger,
            NullLogger()
        )
    }

    /**
     * Sync commands run on the dedicated notes executor.
     */
    @JvmStatic
    fun provideCommandScheduler(
        f: Provider<SyncNotesCommandHandler>
    ): ServiceConfig =
        ServiceConfig(
            f,
            ThreadPools.notesExecutor
        )

    @JvmStatic
    fun provideSyncCallback(
        syncModel: NoteSync
    ): OnFinishedCallback =
        object : OnFinishedCallback {
            // Resets the sync model once the command run finishes.
            override fun onFinished() = syncModel.reset()
        }

    // Takes the notes component only so that the library is initialised first.
    @JvmStatic
    fun provideSyncModel(needToBeInited: NotesComponent): NoteSync = NoteSync()
}
