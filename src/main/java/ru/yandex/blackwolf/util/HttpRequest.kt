/*
 * Holds an HTTP request's parts as data, defaulting to a bodiless GET.
 */
package ru.yandex.blackwolf.util

data class HttpRequest(
        val baseUrl: String,
        val path: String = "",
        val params: Map<String, Any> = mapOf(),
        val headers: Headers = Headers(),
        val body: Source = Source.Empty,
        val method: Method = Method.GET
) {
    enum class Method {
        GET, POST, PUT, PATCH, DELETE
    }

    companion object {
        private val readMethods = listOf(Method.GET, Method.DELETE)
        private val writeMethods = listOf(Method.POST, Method.PUT, Method.PATCH, Method.DELETE)
        private fun methodsFor(body: Source): List<Method> {
            return if (body == Source.Empty) readMethods else writeMethods
        }
    }

    /**
     * With an empty body only GET or DELETE pass, otherwise POST, PUT, PATCH or DELETE; for
     * example, a POST with Source.Empty gives false.
     */
    fun allowsBody(): Boolean {
        return methodsFor(body).contains(method)
    }
}
