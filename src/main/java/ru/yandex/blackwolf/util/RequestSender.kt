/*
 * Passes an HttpRequest to an HttpExecutor. Requests rejected by allowsBody() or by a
 * RequestConstructionException come back through the same callback as BadRequest failures.
 */
package ru.yandex.blackwolf.util

class RequestSender(private val platformClient: HttpExecutor = HttpExecutor()) {

    fun execute(request: HttpRequest, handleResult: (Result2) -> Unit) {

        if (!request.allowsBody()) {
            handleResult(  Result2.Failure.BadRequest(request) )
            return
        }

        try {
            platformClient.execute(request, handleResult)
        } catch (ex: RequestConstructionException) {
            handleResult(Result2.Failure.BadRequest(request) )
        }
    }


}
