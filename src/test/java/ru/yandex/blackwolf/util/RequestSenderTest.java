/*
 * Checks that RequestSender answers a POST with an empty body source by calling its callback
 * exactly once with a BadRequest failure.
 */
package ru.yandex.blackwolf.util;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    @Test
    public void postWithoutBodyIsAnsweredWithBadRequest() {
        List<Result2> results = new ArrayList<>();
        HttpRequest request = new HttpRequest("http://127.0.0.1:1", "/v1/x", Collections.emptyMap(), new Headers(),
                Source.Empty.INSTANCE, HttpRequest.Method.POST);

        // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
        new RequestSender().execute(request, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });

        // Exactly one result, and it is a BadRequest failure.
        assertTrue(results.size() == 1 && results.get(0) instanceof Result2.Failure.BadRequest);
    }
}
