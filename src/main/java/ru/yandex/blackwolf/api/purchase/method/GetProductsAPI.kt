/*
 * Fetches the in-app product list for one store and locale and reports it as a ProductsResult.
 * loadProducts passes sendRequest and a result handler to
 * MainThread.instance.runInBackgroundThenMain. sendRequest builds a GET HttpRequest from the
 * config's baseUrl and headers and runs it through settings.execute. tryParseResponse decodes a
 * Response2 body into GetProductsResponse, and that response's items become the success value. Any
 * other outcome, or a body that cannot be decoded, becomes a failure holding a plain Exception.
 */
package ru.yandex.blackwolf.api.purchase.method

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.NonstrictJson
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.Result2

interface GetProductsAPI : ApiRequestConfig {

    /**
     * Sealed, so a when over the result covers exactly Success and Failure.
     */
    sealed class ProductsResult {
        data class Success(val products: List<ProductResponse>) : ProductsResult()
        data class Failure(val reason: Throwable) : ProductsResult()
    }

    fun loadProducts(data: ProductsRequestData, completion: (ProductsResult) -> Unit) {
        MainThread.instance.runInBackgroundThenMain(
            fun(callback: ((Result<List<ProductResponse>>) -> Unit)) = sendRequest(data, callback),
            fun(result: Result<List<ProductResponse>>) {
                // The branch depends on the throwable, so getOrThrow below is only reached on
                // success and cannot throw.
                val e = result.exceptionOrNull()
                if (e == null) {
                    completion(ProductsResult.Success(result.getOrThrow()))
                } else {
                    completion(ProductsResult.Failure(e))
                }
            }
        )
    }

    data class ProductsRequestData(
        val storeId: String,
        val locale: String
    )

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetProductsAPI.GetProductsResponse")
    data class GetProductsResponse(
        val items: List<ProductResponse>
    ) {
        companion object {
            /**
             * Decodes with NonstrictJson and the generated serializer, so a missing required field
             * or a wrong type throws instead of returning a partial object.
             */
            fun fromJson(value: String): GetProductsResponse {
                return NonstrictJson.decodeFromString(serializer(), value)
            }
        }
    }

    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.GetProductsAPI.ProductResponse")
    data class ProductResponse(
        val product_id: String,
        val display_space: Int,
        val display_space_units: String
    )

    private fun sendRequest(data: ProductsRequestData, completion: (Result<List<ProductResponse>>) -> Unit) {
        val method = HttpRequest.Method.GET
        val baseUrl = this.baseUrl
        val path = "/v1/disk/billing/in-app/products"
        val params = mapOf(
            "store_id" to data.storeId,
            "locale" to data.locale
        )
        val headers = this.headers
        val request = HttpRequest(
            baseUrl = baseUrl,
            path = path,
            params = params,
            headers = headers,
            method = method
        )
        settings.execute(request) {
            // Only a Response2 is decoded; every other Result2 case reaches the completion as
            // "Request failed", with no detail attached.
            when (it) {
                is Result2.Response2 -> {
                    val parsedResponse = tryParseResponse(it)
                    if (parsedResponse != null) {
                        completion(Result.success(parsedResponse.items))
                    } else {
                        // A null here means decoding threw, so every malformed body gives the
                        // caller this same failure.
                        completion(Result.failure(Exception("Response is not valid")))
                    }
                }
                else -> {
                    serializer.requestValue("PurchaseApi.GetProductsAPI") { "HttpRequest failed with response = $it" }
                    completion(Result.failure(Exception("Request failed")))
                }
            }
        }
    }

    /**
     * Returns null instead of throwing, so a parse error still reaches sendRequest's completion as
     * a failure.
     */
    private fun tryParseResponse(response: Result2.Response2): GetProductsResponse? {
        return try {
            serializer.requestValue("PurchaseApi.GetProductsAPI") { "Parsing response = ${response.body}" }
            GetProductsResponse.fromJson(response.body)
        } catch (e: RuntimeException) {
            serializer.requestValue("PurchaseApi.GetProductsAPI") { "Error while parsing response = ${response.body} \n with ex: $e" }
            null
        }
    }
}
