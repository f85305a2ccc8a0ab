/*
 * Sends an in-app purchase receipt to the server with a PUT request and reports the outcome
 * through a callback. sendReceipt hands the work to postReceipt through
 * MainThread.instance.runInBackgroundThenMain, then turns the Result<Boolean> it gets back into a
 * SendReceiptResult. postReceipt builds the request from SendReceiptData: the store, package,
 * currency and product values go into params through toMap, and the receipt text goes into a JSON
 * body. It uses baseUrl, headers, settings and serializer from ApiRequestConfig, and maps the
 * response code to success or to a failure.
 */
package ru.yandex.blackwolf.api.purchase.method

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import ru.yandex.blackwolf.api.ApiRequestConfig
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.Result2
import ru.yandex.blackwolf.util.Source

interface SendReceiptAPI : ApiRequestConfig {
    /**
     * Отправить данные о покупке в ручку [baseUrl]/v1/disk/billing/in-app/receipt.
     *
     * @param receipt данные о покупке, подробнее в [SendReceiptData]
     * @param completion результат запроса, если произошла ошибка при запросе, то [SendReceiptResult.Failure]
     */
    fun sendReceipt(
        receipt: SendReceiptData,
        completion: (SendReceiptResult) -> Unit
    ) {
        MainThread.instance.runInBackgroundThenMain({
            postReceipt(receipt, it)
        }, {
            // Any failure from postReceipt is passed on unchanged as Failure.reason, whether it is
            // a SendReceiptException or the plain Exception for a non-response result; the Boolean
            // value is ignored.
            val e = it.exceptionOrNull()
            if (e == null) {
                completion(SendReceiptResult.Success())
            } else {
                completion(SendReceiptResult.Failure(e))
            }
        })
    }

    /**
     * Результат отправки: Success, если ошибки нет, иначе Failure с причиной
     */
    sealed class SendReceiptResult {
        data class Success(val id: String = "") : SendReceiptResult()
        data class Failure(val reason: Throwable) : SendReceiptResult()
    }

    /**
     * Перечень возможных типов ошибок
     */
    enum class ExceptionReason {
        /**
         * Set only by postReceipt: 400 gives WRONG_USER, 401 gives UNAUTHORIZED, and any other
         * response code gives OTHER.
         */
        WRONG_USER, UNAUTHORIZED, OTHER,
    }

    /**
     * Тип ошибки, которая возвращается в случае ошибки в [SendReceiptResult.Failure]
     */
    class SendReceiptException(
        val reason: ExceptionReason,
        override val message: String?
    ) : Exception(message)


    /**
     * Данные о покупке
     *
     * @param storeId id магазина
     * @param productId id продукта в магазине, не передаётся если null
     * @param bundleId bundle приложения
     * @param currency валюта, не передаётся если null
     * @param receipt строка с данными о покупке
     */
    data class SendReceiptData(
        val storeId: String,
        val productId: String?,
        val bundleId: String,
        val currency: String?,
        val receipt: String,
    ) {
        /**
         * Builds the request params, leaving out the key for a null currency or productId. For
         * example, storeId "s", bundleId "b", productId "p" and currency null give store_id=s,
         * package_name=b, store_product_id=p.
         */
        internal fun toMap(): Map<String, String> {
            val map = mutableMapOf(
                "store_id" to storeId,
                "package_name" to bundleId,
            )

            if (currency != null) {
                map["currency"] = currency
            }
            if (productId != null) {
                map["store_product_id"] = productId
            }
            return map
        }
    }

    /**
     * Request body that holds only the receipt text; receipt "abc" encodes to {"receipt":"abc"}.
     */
    @Serializable
    @SerialName("ru.yandex.disk.api.purchase.method.SendReceiptAPI.PurchaseReceiptBody")
    private data class PurchaseReceiptBody(
        val receipt: String
    )

    /**
     * Every branch below calls completion once, with true on success or with a failure.
     */
    private fun postReceipt(
        receipt: SendReceiptData,
        completion: (Result<Boolean>) -> Unit
    ) {

        val request = HttpRequest(
            method = HttpRequest.Method.PUT,
            baseUrl = baseUrl,
            path = PATH,
            params = receipt.toMap(),
            headers = headers,
            body = Source.TextSource(
                Json.encodeToString(
                    PurchaseReceiptBody.serializer(),
                    PurchaseReceiptBody(
                        receipt = receipt.receipt
                    )
                )
            )
        )

        /**
         * Only a Result2.Response2 carries an HTTP code; every other Result2 case ends in the
         * generic failure at the bottom.
         */
        settings.execute(request) { result ->
            when (result) {
                is Result2.Response2 -> {
                    when (result.code) {
                        // Only 200 counts as success; every other code, including other 2xx codes,
                        // becomes a failure.
                        200 -> {
                            serializer.requestValue(TAG) { "HttpRequest success. (result code: ${result.code})" }
                            completion(Result.success(true))
                        }
                        // A 400 is read as the receipt belonging to a different user and is
                        // reported as WRONG_USER.
                        400 -> {
                            serializer.requestValue(TAG) { "HttpRequest failed because receipt is not married to the user that sent that receipt." }
                            val exception = SendReceiptAPI.SendReceiptException(
                                reason = SendReceiptAPI.ExceptionReason.WRONG_USER,
                                message = "Wrong user. Ask to go to FOS"
                            )
                            completion(Result.failure(exception))
                        }
                        401 -> {
                            serializer.requestValue(TAG) { "HttpRequest failed because there is no authorization." }
                            val exception = SendReceiptAPI.SendReceiptException(
                                reason = SendReceiptAPI.ExceptionReason.UNAUTHORIZED,
                                message = "Not authorized user"
                            )
                            completion(Result.failure(exception))
                        }
                        else -> {
                            // Codes other than 200, 400 and 401 all map to OTHER, and the full
                            // response goes into the logged message.
                            serializer.requestValue(TAG) { "HttpRequest failed with unknown code(${result.code}) with response = $result" }
                            val exception = SendReceiptAPI.SendReceiptException(
                                reason = SendReceiptAPI.ExceptionReason.OTHER,
                                message = "Server could not handle request"
                            )
                            completion(Result.failure(exception))
                        }
                    }
                }
                else -> {
                    // This path fails with a plain Exception, not a SendReceiptException, so
                    // callers get no ExceptionReason here.
                    serializer.requestValue(TAG) { "HttpRequest failed with result = $result" }
                    completion(Result.failure(Exception("Request failed")))
                }
            }
        }
    }
}

private const val TAG = "PurchaseApi.SendReceiptAPI"

/**
 * Request path for the receipt endpoint, passed as HttpRequest.path alongside baseUrl.
 */
private const val PATH = "/v1/disk/billing/in-app/receipt"
