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
                    override val restApiUrlPrefix: String,
                    platformHttpClient: HttpExecutor,
                    override val log: ValueListener)
    : DataSyncRemoteApi, FeedbackApi, PurchaseApi, ResourceBatchApi {

    /**
     * A null provider means requests carry no authorization value.
     */
    override val authorization: String?
        get() = tokenProvider?.value

    /**
     * The provider is read on every access, so changes to its value are picked up without
     * rebuilding the client.
     */
    override val userAgent: String
        get() = userAgentProvider.value

    /**
     * A single RequestSender wrapping the platform client is shared by all of the API interfaces.
     */
    override val settings: RequestSender = RequestSender(platformHttpClient)
}
