/*
 * Runs the data-sync REST client against a local file store server that accepts only the token
 * "tok", and the server is stopped after each test. databaseWithOneDelta() sets up server state
 * with raw OkHttp calls. Each test then passes a callback that stores its Result in a local
 * variable and asserts on that result. The last test wraps the client in RetryingDataSyncApi and
 * uses a one-shot 503 handler to check that a failed first attempt is retried and only the success
 * is reported.
 */
package ru.yandex.blackwolf.api.datasync

import android.os.Looper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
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
import server.filestore.FileStore
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DataSyncRemoteApiTest {

    /**
     * The lambda accepts only "tok", the same token that both the client's AuthToken and the raw
     * setup requests send.
     */
    private val store = FileStore(Files.createTempDirectory("store")) { it == "tok" }
    private val deltasPath = "/v1/data/app/databases/db1/deltas"

    @After
    fun stopServer() = store.stop()

    /**
     * The trailing callback ignores both of its arguments.
     */
    private fun client() = RestApiClient(AuthToken { "tok" }, DeviceToken { "ua" }, RecipientType.SUPPORTS,
        store.restUrl(), HttpExecutor(OkHttpClient())) { _, _ -> }

    /** Database db1 on the server, with one delta (revision 1) that sets field f of record c/r. */
    private fun databaseWithOneDelta() {
        val http = OkHttpClient()
        // Each setup call sends the OAuth header and If-Match 0, and closes the response without
        // reading it.
        fun send(method: String, path: String, body: String) = http.newCall(Request.Builder().url(store.restUrl() + path)
            .header("Authorization", "OAuth tok").header("If-Match", "0")
            .method(method, RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close()
        send("PUT", "v1/data/app/databases/db1", "")
        // Posting one delta with a single insert change gives the database revision 1.
        send("POST", deltasPath.substring(1), """{"delta_id":"d1","changes":[{"change_type":"insert","collection_id":"c",
            "record_id":"r","changes":[{"change_type":"set","field_id":"f","value":{"type":"string","string":"v"}}]}]}""")
    }

    @Test
    fun fetchSinceAsksForDeltasAndDecodesThem() {
        databaseWithOneDelta()
        var result: Result<DatabaseDeltas?>? = null
        // The test reads result straight after this call, so the client must have called back by
        // then.
        client().fetchSince("db1", 0) { result = it }

        val deltas = result!!.getOrThrow()!!
        assertEquals(1, deltas.revision)
        assertEquals("r", deltas.items.single().changes.single().recordId)
    }

    @Test
    fun missingDatabaseGivesNullNotError() {
        var result: Result<DatabaseDeltas?>? = null
        // db1 was never created, so the fetch succeeds with null instead of failing.
        client().fetchSince("db1", 5) { result = it }

        assertEquals(Result.success(null), result)
    }

    @Test
    fun retryingClientRetriesServerErrorAndReportsOnlyTheSuccess() {
        databaseWithOneDelta()
        // The server is busy once.
        store.rest.createContext(deltasPath) { exchange -> store.rest.removeContext(deltasPath); exchange.sendResponseHeaders(503, -1); exchange.close() }
        val results = mutableListOf<Result<DatabaseDeltas?>>()
        val api = RetryingDataSyncApi(client(), RetryConfig(RoundedValue(), 2, HttpErrorPolicy::shouldRetry, true))

        api.fetchSince("db1", 1) { results += it }
        // Runs the main looper for two simulated seconds, during which the retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        // The 503 from the first attempt never reaches the callback. It receives a single result:
        // revision 1.
        assertEquals(1, results.size)
        assertEquals(1, results.single().getOrThrow()!!.revision)
    }
}
