/*
 * Wraps the notes and data-sync REST endpoints. Each method builds an HttpRequest, runs it
 * synchronously on the shared HttpExecutor, checks for the exact status codes it expects, and
 * decodes the body where a result is needed. An unexpected status becomes ApiError.Server carrying
 * the code, and transport failures thrown as HttpClientError are converted to ApiError.Network or
 * ApiError.Request. Revisions read from the x-actual-revision header, or sent back as If-Match,
 * let callers detect concurrent edits. Two Json instances split the work: one decodes responses
 * leniently, and the other encodes compact request bodies.
 */
package com.yandex.notes.library

import com.yandex.notes.library.datasync.DatabaseDelta
import com.yandex.notes.library.datasync.DatabaseSnapshot
import com.yandex.notes.library.entity.NoteJson
import com.yandex.notes.library.entity.ValueWithRevision
import com.yandex.notes.library.http.HttpClientError
import com.yandex.notes.library.http.HttpRequest
import com.yandex.notes.library.util.Observable
import com.yandex.notes.library.api.AttachJson
import com.yandex.notes.library.api.AttachListJson
import com.yandex.notes.library.api.CreateAttachJson
import com.yandex.notes.library.api.CreateFileJson
import com.yandex.notes.library.api.CreateNoteJson
import com.yandex.notes.library.api.UpdateNoteJson
import kotlinx.serialization.json.Json
import kotlinx.serialization.SerializationException

internal class NotesClient {

    companion object {
        /**
         * Lives in the companion, so all instances share it; no method in this class publishes to
         * it.
         */
        val refreshErrorCache = Observable<RefreshError>()
    }

    /**
     * Resolved once, when the instance is created, rather than on each call.
     */
    private val httpClient = ComponentLocator.locate().httpClient

    private val baseUrl = "https://cloud-api.yandex.net/v1/"

    /**
     * Response decoder: it skips fields the entity classes lack and accepts non-strict JSON, so
     * extra server fields do not break parsing.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; allowSpecialFloatingPointValues = true }
    /**
     * Request encoder: properties still at their default values are left out of the body.
     */
    private val apiJson = Json { encodeDefaults = false }

    /**
     * Used as an expression, the when must cover every HttpClientError kind, so a new kind needs
     * its own branch here.
     */
    private fun HttpClientError.toApiError(): ApiError {
        return when (this) {
            is HttpClientError.NetworkError -> ApiError.Network(this)
            is HttpClientError.RequestError -> ApiError.Request(this)
        }
    }

    /**
     * Creates a note via PUT and pairs the server-assigned id with the revision from the header. A
     * status other than 201 is ApiError.Server with that code, and a missing or non-numeric header
     * is ApiError.Server with -1.
     */
    fun createNote(token: String?, json: CreateNoteJson): ValueWithRevision<String> {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes",
            body = apiJson.encodeToString(CreateNoteJson.serializer(), json),
            method = HttpRequest.Method.PUT)
        try {
            val response = httpClient.execute(request)
            if (response.code != 201) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 201!"), response.code)
            }

            val revisionHeader = response.headers["x-actual-revision"]
            // toLongOrNull gives null both when the header is absent and when it is not numeric,
            // for example "12a", and either case throws.
            val revision = revisionHeader?.toLongOrNull()
                ?: throw ApiError.Server(IllegalStateException("Revision ($revisionHeader) is not Long"), -1)

            // Parse failures here are not caught, unlike cloneNote, so a SerializationException
            // reaches the caller unwrapped.
            val note = this.json.decodeFromString(NoteJson.serializer(),response.string)
            return ValueWithRevision(note.id, revision)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Fetches attachment metadata from the disk endpoint, requesting the XXXL preview size, and
     * decodes it into AttachJson.
     */
    fun getDiskNote(token: String?, id: String): AttachJson {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "disk/notes/$id",
            params = mapOf("preview_size" to "XXXL"))
        try {
            val response = httpClient.execute(request)
            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return json.decodeFromString(AttachJson.serializer(), response.string)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Returns the response text as is, without decoding; only a 200 is accepted.
     */
    fun getNoteContent(token: String?, id: String, attachId: String? = null): String {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$id/content")
        try {
            val response = httpClient.execute(request)
            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return response.string
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Uploads content and metadata in one PUT. With revision -1, no If-Match is sent and the write
     * is unconditional; otherwise the server may answer 409 for a stale revision. Both 204 and 409
     * pass the check. The Boolean reports whether the write landed (204), and the returned
     * revision is the server's current one in both cases, so a caller can retry from it after a
     * conflict.
     */
    fun saveNoteContent(
        token: String?,
        id: String,
        revision: Long,
        json: UpdateNoteJson
    ): ValueWithRevision<Boolean> {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$id/content_with_meta",
            body = apiJson.encodeToString(UpdateNoteJson.serializer(), json),
            headers = if (revision == -1L) {
                emptyMap()
            } else {
                mapOf("If-Match" to revision.toString())
            },
            method = HttpRequest.Method.PUT)
        try {
            val response = httpClient.execute(request)
            if (response.code != 204 && response.code != 409) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 204/409!"), response.code)
            }

            val revisionHeader = response.headers["x-actual-revision"]
            val newRevision = revisionHeader?.toLongOrNull()
                ?: throw ApiError.Server(IllegalStateException("Revision ($revisionHeader) is not Long"), -1)

            return ValueWithRevision(response.code == 204, newRevision)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Sends a PATCH using the same If-Match rule as saveNoteContent and accepts 200 or 204. It
     * reads no revision header and returns the revision it was given, so -1 comes back as -1.
     */
    fun patchNote(
        token: String?,
        id: String,
        revision: Long,
        json: UpdateNoteJson
    ): ValueWithRevision<Boolean> {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$id",
            body = apiJson.encodeToString(UpdateNoteJson.serializer(), json),
            headers = if (revision == -1L) {
                emptyMap()
            } else {
                mapOf("If-Match" to revision.toString())
            },
            method = HttpRequest.Method.PATCH)
        try {
            val response = httpClient.execute(request)
            if (response.code != 200 && response.code != 204) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200/204!"), response.code)
            }
            return ValueWithRevision(true, revision)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Sends a PUT with an empty body and treats only 204 as success; it returns nothing.
     */
    fun initNotes(token: String?) {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/init",
            body = "",
            method = HttpRequest.Method.PUT)
        try {
            val response = httpClient.execute(request)
            if (response.code != 204) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 204!"), response.code)
            }
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    fun getNoteAttachments(token: String?, noteId: String): AttachListJson {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$noteId/attachments"
        )

        try {
            val response = httpClient.execute(request)
            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return json.decodeFromString(AttachListJson.serializer(), response.string)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Registers an attachment id and name on a note and returns the decoded CreateFileJson; no
     * file bytes are sent in this request.
     */
    fun addAttachment(
        token: String?,
        noteId: String,
        attachId: String,
        attachName: String
    ): CreateFileJson {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$noteId/attachments",
            body = apiJson.encodeToString(CreateAttachJson.serializer(), CreateAttachJson(attachId, attachName)),
            method = HttpRequest.Method.PUT)

        try {
            val response = httpClient.execute(request)
            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return json.decodeFromString(CreateFileJson.serializer(), response.string)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Takes an absolute address: with an empty baseUrl, requestPath is the whole URL. No token is
     * attached and the file goes as bodyFile. Only 201 is success.
     */
    fun uploadFile(url: String, file: String) {
        val request = HttpRequest(
            baseUrl = "",
            token = null,
            requestPath = url,
            bodyFile = file,
            method = HttpRequest.Method.PUT)
        try {
            val response = httpClient.execute(request)
            if (response.code != 201) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 201!"), response.code)
            }
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Uses the same absolute-address form as uploadFile but sends the token, and returns the raw
     * bytes of a 200 response.
     */
    fun downloadFile(token: String?, path: String): ByteArray {
        val request = HttpRequest(
            baseUrl = "",
            token = token,
            requestPath = path)

        try {
            val response = httpClient.execute(request)
            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return response.body
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Only 204 counts as success; unlike deleteAttachment, a 404 here throws ApiError.Server.
     */
    fun deleteNote(token: String?, id: String) {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$id",
            method = HttpRequest.Method.DELETE)

        try {
            val response = httpClient.execute(request)
            if (response.code != 204) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 204!"), response.code)
            }
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    fun deleteAttachment(token: String?, noteId: String, attachId: String) {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$noteId/attachments/$attachId",
            method = HttpRequest.Method.DELETE)

        try {
            val response = httpClient.execute(request)
            // A 404 passes as well, so deleting an attachment the server no longer has completes
            // without error.
            if (response.code != 204 && response.code != 404) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 204!"), response.code)
            }
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Copies note id with new content via PUT. Unlike createNote, the revision comes from
     * content_revision in the decoded body rather than a header.
     */
    fun cloneNote(token: String?, id: String, json: CreateNoteJson): ValueWithRevision<String> {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "notes/notes/$id/clone_with_new_content",
            body = apiJson.encodeToString(CreateNoteJson.serializer(), json),
            method = HttpRequest.Method.PUT)
        try {
            val response = httpClient.execute(request)

            if (response.code != 201) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 201!"), response.code)
            }
            val note = try {
                this.json.decodeFromString(NoteJson.serializer(), response.string)
            } catch (e: SerializationException) {
                // A decoding failure is wrapped as ApiError.Server with code -1, so callers see
                // the same error type as for a bad status.
                throw ApiError.Server(IllegalStateException(e), -1)
            }

            return ValueWithRevision(note.id, note.content_revision)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Requests the changes made after baseRevision from the data-sync deltas endpoint. The params
     * map holds the Long directly, not a string.
     */
    fun getDatabaseDelta(token: String?, baseRevision: Long): DatabaseDelta {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "data/app/databases/.ext.yanotes@notes/deltas",
            params = mapOf("base_revision" to baseRevision))
        try {
            val response = httpClient.execute(request)

            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return json.decodeFromString(DatabaseDelta.serializer(), response.string)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }

    /**
     * Fetches the whole database snapshot, filtered to the collection with id "notes", and decodes
     * it into DatabaseSnapshot.
     */
    fun getSnapshot(token: String?): DatabaseSnapshot {
        val request = HttpRequest(
            token = token,
            baseUrl = baseUrl,
            requestPath = "data/app/databases/.ext.yanotes@notes/snapshot",
            params = mapOf("collection_id" to "notes"))
        try {
            val response = httpClient.execute(request)

            if (response.code != 200) {
                throw ApiError.Server(IllegalStateException("Response code (${response.code}) is not 200!"), response.code)
            }

            return json.decodeFromString(DatabaseSnapshot.serializer(), response.string)
        } catch (e: HttpClientError) {
            throw e.toApiError()
        }
    }
}
