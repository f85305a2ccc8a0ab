/*
 * Uploads a local file to the address and HTTP method named by a ResourceLink and reports the
 * outcome to the caller as one Boolean. Each upload creates its own RequestSender.
 */
package ru.yandex.blackwolf.api.uploader

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.yandex.blackwolf.util.FeatureFlags
import ru.yandex.blackwolf.util.HttpRequest
import ru.yandex.blackwolf.util.RequestSender
import ru.yandex.blackwolf.util.Result2
import ru.yandex.blackwolf.util.Source

class UploaderApi {

    private fun createClient(): RequestSender {
        return RequestSender()
    }

    fun upload(
        link: ResourceLink,
        filePath: String,
        handleResult: (Boolean) -> Unit
    ) {
        // A log line is printed only while the shared feature flag is enabled.
        if (FeatureFlags.INSTANCE.isEnabled) println("UploaderApi: " + "Starting upload to ${link.href}")

        val request = HttpRequest(
            link.href,
            body = Source.PathSource(filePath),
            method = HttpRequest.Method.valueOf(link.method)
        )

        val sender = createClient()
        // The callback gets true only for a Response2 whose isSuccessful is true. Any other
        // Result2 kind gives false.
        sender.execute(request) { res ->
            handleResult(res is Result2.Response2 && res.isSuccessful)
        }
    }

    @Serializable
    @SerialName("ru.yandex.disk.api.uploader.UploaderApi.ResourceLink")
    data class ResourceLink(
        val href: String,
        val method: String,
        val templated: Boolean
    )
}
