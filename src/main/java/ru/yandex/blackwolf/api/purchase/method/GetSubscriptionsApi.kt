/*
 * Fetches a user's billing subscriptions over HTTP and returns them through a callback. Callers
 * build a GetSubscriptionsData and call requestSubscriptions, which runs fetchSubscriptions as a
 * background action. fetchSubscriptions sends a GET request built from baseUrl, headers and the
 * data's query map through settings. It decodes the response body into GetSubscriptionsResponse
 * and passes on only its items. A request failure or an undecodable body becomes a Result.failure
 * with a generic exception, after the result or body is reported through serializer.requestValue.
 */
package ru.yandex.blackwolf.api.purchase.method

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.NonstrictJson
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.Result2

interface GetSubscriptionsApi : ApiRequestConfig {

    // region Data
    data class GetSubscriptionsData(
        val locale: String,
        val limit: Int? = null,
        val offset: Int? = null,
        val method: String? = null
    ) {

        /**
         * Always includes locale and leaves out any null limit, offset or method instead of
         * sending it; method goes out under the key payment_methods, so GetSubscriptionsData("en",
         * limit = 10) yields {locale=en, limit=10}.
         */
        fun toMap(): Map<String, Any> = buildMap {
            put("locale", locale)
            limit?.let { put("limit", it) }
            offset?.let { put("offset", it) }
            method?.let { put("payment_methods", it) }
        }
    }

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetSubscriptionsAPI.GetSubscriptionsResponse")
    data class GetSubscriptionsResponse(
        val limit: Int,
        val offset: Int,
        val total: Int,
        val items: List<Subscription>
    ) {

        companion object {

            /**
             * Decoding errors are thrown rather than returned, and subscriptionsInfo relies on
             * catching them.
             */
            fun fromJson(value: String): GetSubscriptionsResponse = NonstrictJson.decodeFromString(serializer(), value)
        }
    }

    /**
     * next_charge and Order.payment_method default to null, so JSON without them still decodes;
     * the other fields have no default, so a body missing any of them fails to decode.
     */
    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetSubscriptionsAPI.Subscription")
    data class Subscription(
        val next_charge: String? = null,
        val subscription_id: String,
        val auto_renewable: Boolean,
        val order: Order,
        val service: Service
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetSubscriptionsAPI.Order")
    data class Order(
        val payment_method: String? = null,
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetSubscriptionsAPI.Service")
    data class Service(
        val name: String,
        val space: Long,
    )
    // endregion

    // region Request
    fun requestSubscriptions(
        data: GetSubscriptionsData,
        completion: (Result<List<Subscription>>) -> Unit
    ) {
        /**
         * fetchSubscriptions receives the background action's complete callback, and whatever
         * result it passes there is forwarded unchanged to completion through mainCallback.
         */
        MainThread.instance.runInBackgroundThenMain(
            backgroundAction = { complete: (Result<List<Subscription>>) -> Unit ->
                fetchSubscriptions(data, complete)
            },
            mainCallback = { result: Result<List<Subscription>> ->
                completion(result)
            }
        )
    }

    private fun fetchSubscriptions(
        data: GetSubscriptionsData,
        completion: (Result<List<Subscription>>) -> Unit
    ) {

        val request = HttpRequest(
            baseUrl = baseUrl,
            path = "/v1/disk/billing/subscriptions",
            params = data.toMap(),
            headers = headers,
            method = HttpRequest.Method.GET,
        )

        // Only a Result2.Response2 is treated as a reply; any other Result2 case ends as "Request
        // failed". The limit, offset and total fields of a parsed reply are dropped, and only
        // items reach the caller.
        settings.execute(request) { result ->
            when (result) {
                is Result2.Response2 -> {
                    result.let { response: Result2.Response2 ->
                        val parsedResponse = response.subscriptionsInfo()

                        if (parsedResponse != null) {
                            completion(Result.success(parsedResponse.items))
                        } else {
                            completion(Result.failure(Exception("Response is not valid")))
                        }
                    }
                }
                else -> {
                    serializer.requestValue("PurchaseApi.GetSubscriptionsAPI") {
                        "HttpRequest failed with response = $result"
                    }
                    completion(Result.failure(Exception("Request failed")))
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the body fails to decode, which fetchSubscriptions
     * turns into "Response is not valid". Only RuntimeException is caught, so other throwables
     * propagate. The body is reported before parsing and again with the error on failure.
     */
    private fun Result2.Response2.subscriptionsInfo(): GetSubscriptionsResponse? {
        return try {
            serializer.requestValue("PurchaseApi.GetSubscriptionsAPI") {
                "Parsing response = ${this.body}"
            }
            GetSubscriptionsResponse.fromJson(this.body)
        } catch (ex: RuntimeException) {
            serializer.requestValue("PurchaseApi.GetSubscriptionsAPI") {
                "Error while parsing response = ${this.body}, error: $ex"
            }
            return null
        }
    }
    // endregion
}
