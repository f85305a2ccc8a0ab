/*
 * Maps constructor parameters onto the getters that the remote API interfaces need. Authorization
 * and user agent are read from their providers on each call. The base URL and the listener are
 * returned exactly as given. A single RequestSender wraps the HTTP executor for every request.
 */
package ru.yandex.blackwolf.api

import ru.yandex.blackwolf.api.datasync.DataSyncRemoteApi
import ru.yandex.blackwolf.api.feedback.FeedbackApi
import ru.yandex.blackwolf.api.feedback.RecipientType
import ru.yandex.blackwolf.api.purchase.PurchaseApi
import ru.yandex.blackwolf.api.resources.ResourceBatchApi
import ru.yandex.blackwolf.util.HttpExecutor
import ru.yandex.blackwolf.util.RequestSender
import ru.yandex.blackwolf.util.ValueListener

// The API calls themselves come from the interfaces' default implementations.
class RestApiClient(private val tokenProvider: AuthToken?,
                    private val userAgentProvider: DeviceToken,
                    override val recipientType: RecipientType,
                    private val restApiUrlPrefix: String,
                    platformHttpClient: HttpExecutor,
                    private val log: ValueListener)
    : DataSyncRemoteApi, FeedbackApi, PurchaseApi, ResourceBatchApi {

    /**
     * Returns null when the client was built without a token provider.
     */
    override fun getAuthorization(): String? = tokenProvider?.value

    override fun getUserAgent(): String = userAgentProvider.value

    /**
     * Created once at construction and shared by every request this client sends.
     */
    private val sender = RequestSender(platformHttpClient)

    override fun getSettings(): RequestSender = sender

    override fun getBaseUrl(): String = restApiUrlPrefix

    override fun getSerializer(): ValueListener = log
}
