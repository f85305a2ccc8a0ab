package ru.yandex.blackwolf.api.datasync

import android.os.Looper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.yandex.blackwolf.albums.HttpErrorPolicy
import ru.yandex.blackwolf.api.AuthToken
import ru.yandex.blackwolf.api.DeviceToken
import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.api.feedback.RecipientType
import ru.yandex.blackwolf.util.HttpExecutor
import ru.yandex.blackwolf.util.numeric.RoundedValue
import ru.yandex.blackwolf.util.operation.RetryConfig

@RunWith(RobolectricTestRunner::class)
class DataSyncRemoteApiTest {

    private val requests = mutableListOf<Request>()

    /** A client whose HTTP calls are answered in order by the given (code, body) pairs. */
    private fun client(vararg answers: Pair<Int, String>): RestApiClient {
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            requests += chain.request()
            val (code, body) = answers[requests.size - 1]
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("-")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()
        }.build()
        return RestApiClient(AuthToken { "tok" }, DeviceToken { "ua" }, RecipientType.SUPPORTS,
            "https://api.test", HttpExecutor(http)) { _, _ -> }
    }

    private val deltas = """{"base_revision":5,"revision":7,"items":[],"total":0,"limit":100}"""

    @Test
    fun fetchSinceAsksForDeltasAndDecodesThem() {
        var result: Result<DatabaseDeltas?>? = null
        client(200 to deltas).fetchSince("db1", 5) { result = it }

        assertEquals("https://api.test/v1/data/app/databases/db1/deltas?base_revision=5", requests[0].url().toString())
        assertEquals("OAuth tok", requests[0].header("Authorization"))
        assertEquals(DatabaseDeltas(5, 7, emptyList(), 0, 100), result!!.getOrThrow())
    }

    @Test
    fun missingDatabaseGivesNullNotError() {
        var result: Result<DatabaseDeltas?>? = null
        client(410 to "").fetchSince("db1", 5) { result = it }

        assertEquals(Result.success(null), result)
    }

    @Test
    fun retryingClientRetriesServerErrorAndReportsOnlyTheSuccess() {
        val results = mutableListOf<Result<DatabaseDeltas?>>()
        val api = RetryingDataSyncApi(client(503 to "busy", 200 to deltas),
            RetryConfig(RoundedValue(), 2, HttpErrorPolicy::shouldRetry, true))

        api.fetchSince("db1", 5) { results += it }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        assertEquals(2, requests.size)
        assertEquals(listOf(Result.success(DatabaseDeltas(5, 7, emptyList(), 0, 100))), results)
    }
}
