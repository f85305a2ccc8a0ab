/*
 * Fetches the in-app tariff cards for a store and delivers them as a Kotlin Result. getCards
 * passes performRequest and the caller's completion to MainThread.runInBackgroundThenMain.
 * performRequest builds a GET request from the config's baseUrl and headers, runs it through
 * settings.execute, and decodes the body with CardsResponse.parse via parseResponseSafely. Each
 * callback from settings.execute ends in one completion call, either success with the decoded
 * model or failure.
 */
package ru.yandex.blackwolf.api.purchase.method

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.Result2

interface GetIAPCardsAPI : ApiRequestConfig {

    fun getCards(
        data: CardsRequestData,
        completion: (Result<CardsResponse>) -> Unit,
    ) {
        MainThread.instance.runInBackgroundThenMain(
            { completion -> performRequest(data, completion) },
            completion
        )
    }

    /**
     * Input for getCards; storeId is sent as the store_id query parameter.
     */
    data class CardsRequestData(
        val storeId: String,
        val locale: String,
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetIAPCardsAPI.Product")
    data class Product(
        @SerialName("product_id") val productId: String,
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetIAPCardsAPI.Periods")
    data class Periods(
        val month: Product,
        val year: Product,
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetIAPCardsAPI.Card")
    data class Card(
        @SerialName("is_best_offer") val isBestOffer: Boolean,
        val periods: Periods,
        val id: String,
    )

    /**
     * currentProduct defaults to null, so a body without current_product still decodes, while
     * payment_method and items must be present.
     */
    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetIAPCardsAPI.CardsResponse")
    data class CardsResponse(
        @SerialName("payment_method") val paymentMethod: String,
        val items: List<Card>,
        @SerialName("current_product") val currentProduct: Product? = null,
    ) {
        companion object {
            /**
             * Uses the default Json configuration, so an unknown key or a missing required field
             * throws a SerializationException, which parseResponseSafely catches.
             */
            public fun parse(value: String): CardsResponse =
                Json.decodeFromString(serializer(), value)
        }
    }

    private fun performRequest(
        data: CardsRequestData,
        completion: (Result<CardsResponse>) -> Unit,
    ) {
        val request = HttpRequest(
            baseUrl = baseUrl,
            path = "/v1/disk/billing/in-app/tariffs",
            params = mapOf("store_id" to data.storeId),
            headers = headers,
            method = HttpRequest.Method.GET
        )

        // Only a Result2.Response2 is decoded; every other result is reported as "Request failed"
        // without reading a body.
        settings.execute(request) { result ->
            when (result) {
                is Result2.Response2 -> {
                    val model = parseResponseSafely(result)

                    if (model != null) {
                        completion(Result.success(model))
                    } else {
                        // A null model means decoding threw, so the caller gets this generic error
                        // rather than the parse exception.
                        completion(Result.failure(Exception("Response is not valid")))
                    }
                }

                else -> {
                    serializer.requestValue("PurchaseApi.getCardsInternal") {
                        "HttpRequest failed with response = $result"
                    }
                    completion(Result.failure(Exception("Request failed")))
                }
            }
        }
    }

    private fun parseResponseSafely(
        response: Result2.Response2,
    ): CardsResponse? {
        return try {
            serializer.requestValue("PurchaseApi.getCardsInternal") {
                "Parsing response = ${response.body}"
            }
            CardsResponse.parse(response.body)
        } catch (ex: RuntimeException) {
            serializer.requestValue("PurchaseApi.getCardsInternal") {
                "Error while parsing response = ${response.body} \n with ex: $ex"
            }
            null
        }
    }
}
