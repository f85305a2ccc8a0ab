/*
 * Outcome of an HTTP call: either a response with a body, a status code and headers, or a failure
 * carrying a message.
 */
package ru.yandex.blackwolf.util

sealed class Result2 {
    class Response2(
      //required
     val body: String,
     //required
     val code: Int,
     private val headers: Map<String, String>
    ): Result2() {

        /**
         * Integer division makes every 2xx code successful: 204/100 is 2, 304/100 is 3.
         */
        val isSuccessful: Boolean
            get() = (code / 100) == 2

    }


    sealed class Failure(val message: String): Result2() {
        class BadRequest(request: HttpRequest): Failure("Bad request: $request")
        class ErrorMessage(msg: String): Failure(msg)
    }

}
