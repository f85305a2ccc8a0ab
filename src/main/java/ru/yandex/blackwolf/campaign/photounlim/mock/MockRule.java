/*
 * One config entry from api_interceptor.cfg: a method and URL path to match, and the status code
 * and JSON body to send back.
 */
package ru.yandex.blackwolf.campaign.photounlim.mock;

import com.squareup.moshi.Json;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockRule {
	@Json(name = "request")
	MockRequest request;
	@Json(name = "response")
	MockResponse response;

	public static class MockResponse {
		@Json(name = "body")
		String body;
		@Json(name = "code")
		int code;
	}

	public static class MockRequest {
		@Json(name = "method")
		String method;
		@Json(name = "path")
		String path;
	}

	/**
	 * Builds an HTTP/1.1 response tied to the original request, with message "mocked" and the body
	 * typed application/json.
	 */
	public Response buildResponse(Interceptor.Chain chain) throws IOException {
		ResponseBody responseBody = ResponseBody
				.create(MediaType.parse("application/json"), response.body);
		Response.Builder builder = new Response.Builder();
		builder.protocol(Protocol.HTTP_1_1)
				.request(chain.request())
				.code(response.code)
				.body(responseBody)
				.message("mocked");
		return builder.build();
	}

	public boolean matches(Interceptor.Chain chain) {
		Request request = chain.request();
		// Only the URL path is compared, not host or query, and both path and method ignore case.
		String path = request.url().uri().getPath();
		String method = request.method();
		return path.equalsIgnoreCase(this.request.path)
				&& method.equalsIgnoreCase(this.request.method);
	}
}
