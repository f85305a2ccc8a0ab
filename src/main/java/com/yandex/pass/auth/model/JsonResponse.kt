/*
 * Holds a parsed JSON root object with an optional status string; create just calls the
 * constructor.
 */
package com.yandex.pass.auth.model

import org.json.JSONObject

class JsonResponse(val rootObject: JSONObject, val status: String?) {
    companion object {
        fun create(rootObject: JSONObject, status: String?): JsonResponse {
            return JsonResponse(rootObject, status)
        }
    }
}
