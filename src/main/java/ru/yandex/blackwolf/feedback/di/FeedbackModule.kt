/*
 * Wires the feedback form's dependencies for Dagger. Each provider either binds an interface to a
 * concrete class or builds an object from graph values and the Android context. The presenter ties
 * the rest together: it takes the menu provider, a text listener that forwards edits to analytics,
 * form storage kept in private preferences, a string resolver, the manager, the sender and a
 * lambda that reads the active account name.
 */
package ru.yandex.blackwolf.feedback.di

import android.content.Context
import android.os.Build
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import ru.yandex.account.Account3
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.PrefsStore
import ru.yandex.blackwolf.api.AuthToken
import ru.yandex.blackwolf.api.CredentialsTokenProvider
import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.api.StaticUserAgentProvider
import ru.yandex.blackwolf.api.DeviceToken
import ru.yandex.blackwolf.api.uploader.UploaderApi
import ru.yandex.blackwolf.commonactions.ErrorReportCommand
import ru.yandex.blackwolf.feedback.FeedbackMenuProvider
import ru.yandex.blackwolf.feedback.FeedbackPresenter
import ru.yandex.blackwolf.feedback.FeedbackTextListener
import ru.yandex.blackwolf.feedback.ResourceFeedbackMenuProvider
import ru.yandex.blackwolf.feedback.form.EnvironmentInfo
import ru.yandex.blackwolf.feedback.form.ErrorReportFileProvider
import ru.yandex.blackwolf.feedback.form.FeedbackManager
import ru.yandex.blackwolf.feedback.form.FeedbackSender
import ru.yandex.blackwolf.feedback.form.FeedbackTextFormatter
import ru.yandex.blackwolf.feedback.form.FileSender
import ru.yandex.blackwolf.feedback.form.FileTypeMapper
import ru.yandex.blackwolf.feedback.form.FormStorage
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.ClientSettings
import ru.yandex.blackwolf.util.FileProviderUtils

@Module
internal abstract class FeedbackModule {

    @Module
    companion object {

        @Provides
        @JvmStatic
        fun provideUserAgentApi(userAgentProvider: ClientSettings): DeviceToken =
            StaticUserAgentProvider(userAgentProvider.userAgent)

        /**
         * Passing the Provider rather than an instance lets ErrorReportFileProvider obtain an
         * ErrorReportCommand only when it asks for one.
         */
        @Provides
        @JvmStatic
        fun provideErrorReportGenerator(
            errorReportProvider: Provider<ErrorReportCommand>,
        ): FeedbackTextFormatter =
            ErrorReportFileProvider(errorReportProvider)

        /**
         * The graph must be able to construct FileSender itself; this binding only exposes it
         * under the FeedbackSender type.
         */
        @Provides
        @JvmStatic
        fun provideExportManager(impl: FileSender): FeedbackSender = impl

        @Provides
        @JvmStatic
        fun provideFeedbackManager(
            diskRestApi: RestApiClient,
            errorReportGenerator: FeedbackTextFormatter,
            environmentInfo: EnvironmentInfo,
        ): FeedbackManager =
            FeedbackManager(diskRestApi, UploaderApi(), errorReportGenerator, environmentInfo)

        @Provides
        @JvmStatic
        fun provideMenuProvider(context: Context): FeedbackMenuProvider =
            ResourceFeedbackMenuProvider(context.resources)

        @Provides
        @JvmStatic
        fun provideFeedbackPresenter(
            context: Context,
            feedbackMenuProvider: FeedbackMenuProvider,
            analyticsAgent: AnalyticsAgent,
            feedbackRepository: FormStorage,
            feedbackManager: FeedbackManager,
            feedbackExportManager: FeedbackSender,
            credentialsManager: CredentialsManager,
        ): FeedbackPresenter =
            FeedbackPresenter(
                feedbackMenuProvider,
                object : FeedbackTextListener {
                    override fun onMessageChanged(key: String) {
                        analyticsAgent.track(key)
                    }

                    // Email edits are tracked with a prefix, so key "x" becomes event
                    // "support_improvement_x". Message edits above are tracked with the key
                    // unchanged.
                    override fun onEmailChanged(key: String) {
                        analyticsAgent.track("support_improvement_$key")
                    }
                },
                feedbackRepository,
                FeedbackStringResolver(context),
                feedbackManager,
                feedbackExportManager,
                { (credentialsManager.activeAccountInfo as Account3).androidAccount.name },
            )

        @Provides
        @JvmStatic
        fun provideFeedbackApi(context: Context): AuthToken =
            CredentialsTokenProvider(context)

        @Provides
        @JvmStatic
        fun provideEnvironmentInfo(context: Context): EnvironmentInfo =
            EnvironmentInfo("Android ${Build.VERSION.RELEASE}", (if (BuildFlags.isBeta) "Beta " else "") + FileProviderUtils.getVersionName(context))

        @Provides
        @JvmStatic
        fun provideFeedbackRepository(context: Context): FormStorage =
            FormStorage(
                PrefsStore(context.getSharedPreferences("feedback2", Context.MODE_PRIVATE)),
                object : FileTypeMapper {
                    override fun toName(first: Int): String = first.toString()

                    // Indices are stored as decimal strings. toInt throws NumberFormatException if
                    // a stored value isn't a valid integer.
                    override fun toIndex(value: String): Int = value.toInt()
                },
            )
    }
}
