/*
 * Turns a SuggestSessionStatistics into a single GET request and runs it off the caller's thread.
 * send queues a task on the Executor. That task calls buildRequest, which reads the session and
 * formats its times, events and suggest types through the private helpers. It then wraps the
 * resulting Uri in a ClckRequest for the RequestExecutor. The response body is never read, because
 * ClckParser returns one shared empty ClckResponse, and failures are only logged.
 */
package com.yandex.suggest.statistics;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.RequestExecutor;
import com.yandex.searchlib.network2.RequestStat;
import com.yandex.searchlib.network2.Response;
import com.yandex.suggest.SuggestSdk;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.util.CollectionUtils;
import com.yandex.suggest.util.SuggestTypeNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Sends one session's statistics as a GET request whose parameters are encoded as path segments,
 * on the server of the configured suggest URI.
 */
final class ClckStatisticsSender implements StatisticsSender {

    /**
     * Used only in the constructor, where SuggestSdk.onServerOf combines it with suggestUri; it is
     * never requested directly.
     */
    private final static Uri clckUrl = Uri.parse("https://stats.example/clck/jclck");

    private final Executor executor;
    /**
     * Executes each ClckRequest inside the task that send queues.
     */
    final RequestExecutor<ClckResponse> requestExecutor;
    /**
     * Comma-joined experiment ids: for example, ids 12 and 34 give "12,34". It is the empty string
     * when there are none, which makes buildRequest skip the exprt segment.
     */
    private final String experimentIds;
    /**
     * Base of every request; buildRequest appends one path segment per parameter to it.
     */
    private final Uri url;

    ClckStatisticsSender(@NonNull Executor executor,
                         @NonNull RequestExecutor<ClckResponse> requestExecutor,
                         @Nullable Collection<Long> experimentIds,
                         @NonNull Uri suggestUri) {
        this.executor = executor;
        this.requestExecutor = requestExecutor;
        this.url = SuggestSdk.onServerOf(suggestUri, clckUrl);

        this.experimentIds = (!CollectionUtils.isEmpty(experimentIds)) ?
                TextUtils.join(",", experimentIds) : "";
    }

    // Приводит список событий к формату, необходимому для tpah_log
    private String formatTpahLog(@NonNull Collection<SuggestSessionStatistics.Event> events) {
        // Builds a nested list with one [name,pN,diff] triple per event, oldest first; no events
        // gives "[]". For example, add at 1000 ms, nav at position 1 at 1400 ms and click_by_mouse
        // at 1400 ms give [[add,p0,0],[nav,p2,400],[click_by_mouse,p0,400]].
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        SuggestSessionStatistics.Event prev = null;

        for (SuggestSessionStatistics.Event event : events) {
            // prev is assigned only for the first event, so each diff is the offset from the first
            // event's time and the first triple gets 0. It also decides when a separating comma is
            // written.
            if (prev == null) {
                prev = event;
            } else {
                sb.append(",");
            }

            long diff = event.time - prev.time;

            sb.append("[");
            sb.append(event.name);
            sb.append(",");
            // Positions are stored zero-based, and -1 marks events without one, so simple events
            // print as p0.
            sb.append("p").append(event.position + 1);
            sb.append(",");
            sb.append(diff == 0 ? "0" : diff);
            sb.append("]");
        }

        sb.append("]");

        return sb.toString();
    }

    // Приводит список саджестов к формату, необходимому для log
    private String formatSgTypes(@NonNull List<Suggest> suggests) {
        final String suggestPrefix = "sgtype:";

        // Appends one type name per suggest in list order after the prefix, with no separator; an
        // empty list gives just the prefix.
        StringBuilder sb = new StringBuilder(suggestPrefix);

        for (Suggest suggest : suggests) {
            sb.append(SuggestTypeNames.getTypeName(suggest, true));
        }

        return sb.toString();
    }

    @Nullable
    private String formatTimes(@NonNull SuggestSessionStatistics session) {
        SparseArray<RequestStat> array = session.getRequestStats();

        // No started request returns null, which makes buildRequest omit the times segment.
        // SparseArray iterates in ascending request-id order. For example, ids 1, 2 and 3 with
        // times 120, none and 85 give "120.0.85".
        final int nStats = array.size();

        final int last = nStats - 1;

        if (last < 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i <= last; ++i) {
            RequestStat requestStat = array.valueAt(i);

            if (requestStat != null) {
                builder.append(requestStat.requestTime());
            } else {
                // A request started with startRequest but never given a stat prints as 0.
                builder.append('0');
            }

            if (i < last) {
                builder.append('.');
            }
        }

        return builder.toString();
    }

    @Override
    public void send(@NonNull final SuggestSessionStatistics session) {
        // Both building and executing happen inside the task. The session is therefore read on the
        // executor thread when the task runs, not when send is called. Any exception is logged and
        // dropped, so a failed send never reaches the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestExecutor.execute(buildRequest(session));
                } catch (Exception e) {
                    DebugLog.logDebugThrowable("[SSDK:ClckSuggestSessionStatisticsSender]",
                            "Exception while request execution", e);
                }
            }
        });
    }

    ClckStatisticsSender.ClckRequest buildRequest(@NonNull SuggestSessionStatistics session) {
        // Captured once, so since_first_change, since_last_change and total_input_time are all
        // measured against the same instant.
        long now = System.currentTimeMillis();

        Uri.Builder builder = url.buildUpon();

        // appendEncodedPath adds each string as one path segment without escaping. Values that may
        // hold reserved characters are therefore run through Uri.encode first. For example, path
        // x, usage mouse, lastPosition 2 and reason keyboard give
        // path=x.mouse.p3.nah_not_shown.keyboard.
        builder.appendEncodedPath("dtype=" + session.getType())
                .appendEncodedPath("pid=" + session.getPageId())
                .appendEncodedPath("cid=" + session.getCategoryId())
                .appendEncodedPath("path=" + session.getPath() + "." + session.getUsage()
                + ".p" + (session.getLastPosition() + 1) + ".nah_not_shown." + session.getCloseReason());

        String times = formatTimes(session);

        if (!TextUtils.isEmpty(times)) {
            builder.appendEncodedPath("times=" + times);
        }

        String prevQuery = session.getPrevQuery();

        if (!TextUtils.isEmpty(prevQuery)) {
            // Uri.encode leaves letters, digits and the listed characters as they are and
            // percent-encodes everything else, including spaces and slashes, so the value stays
            // within one segment.
            builder.appendEncodedPath("prev_query=" + Uri.encode(prevQuery, "_-!.~'()*"));
        }

        String text = session.getText();

        if (!TextUtils.isEmpty(text)) {
            builder.appendEncodedPath("text=" + Uri.encode(text, "_-!.~'()*"));
        }

        String userInput = session.getUserInput();

        if (!TextUtils.isEmpty(userInput)) {
            builder.appendEncodedPath("user_input=" + Uri.encode(userInput, "_-!.~'()*"));
        }

        int position = session.getPosition();

        // position is the cursor position from setQuery; -1 means setQuery never stored one, and
        // pos is then left out.
        if (position >= 0) {
            builder.appendEncodedPath("pos=" + position);
        }

        final Collection<SuggestSessionStatistics.Event> events = session.getEvents();

        if (session.getSuggestUsed()) {
            // For example, user input wea, chosen text weather and 5 events give ratio=3.7.5. The
            // null checks cover sessions where setQuery never stored a query.
            builder.appendEncodedPath("ratio=" + ((userInput != null) ? userInput.length() : 0) + "."
                    + ((text != null) ? text.length() : 0) + "." + events.size());
        } else { // ratio=0 - пользователь не пользовался саджестом
            builder.appendEncodedPath("ratio=" + 0);
        }

        // Both change times are 0 when no event was recorded, so the since values then equal now
        // itself.
        builder.appendEncodedPath("since_first_change=" + (now - session.getFirstChangeTime()))
                .appendEncodedPath("since_last_change=" + (now - session.getLastChangeTime()))
                .appendEncodedPath("suggest_reqid=" + session.getRequestId());

        if (!TextUtils.isEmpty(experimentIds)) {
            builder.appendEncodedPath("exprt=" + experimentIds);
        }

        builder.appendEncodedPath("region=" + session.getRegion());

        SuggestsContainer container = session.getContainer();

        // Left out when no container was set or when it holds no suggests.
        if (container != null && !container.isEmpty()) {
            builder.appendEncodedPath("log=" + Uri.encode(formatSgTypes(container.getSuggests())));
        }

        String uuid = session.getUuid();

        if (!TextUtils.isEmpty(uuid)) {
            builder.appendEncodedPath("uuid=" + Uri.encode(uuid));
        }

        String deviceId = session.getDeviceId();

        if (!TextUtils.isEmpty(deviceId)) {
            builder.appendEncodedPath("device_id=" + Uri.encode(deviceId));
        }

        builder.appendEncodedPath("total_input_time=" + (now - session.getStartTime()));

        // tpah_log, version and the closing * segment always come last, in this order.
        builder.appendEncodedPath("tpah_log=" + formatTpahLog(events))
                .appendEncodedPath("version=" + "2.1.0")
                .appendEncodedPath("*");

        return new ClckStatisticsSender.ClckRequest(builder.build());
    }

    /**
     * Carries no data; ClckParser hands back one shared instance.
     */
    static class ClckResponse implements Response {

    }

    static class ClckParser implements Parser<ClckResponse> {
        private final static ClckResponse EMPTY_RESPONSE = new ClckResponse();

        @Nullable
        @Override
        public ClckResponse parse(@NonNull InputStream in) throws IOException, IncorrectResponseException {
            // Ignores the stream and returns EMPTY_RESPONSE, so the body is never read and parsing
            // never throws.
            return parseEmpty(in);
        }

        @Nullable
        public ClckResponse parseEmpty(@NonNull InputStream inputStream) throws IOException, IncorrectResponseException {
            return EMPTY_RESPONSE;
        }
    }

    /**
     * A GET on the prebuilt Uri with no body, headers or content type; its parser is static and
     * shared by all requests.
     */
    static class ClckRequest implements Request<ClckResponse> {

        @NonNull
        private final static Parser<ClckResponse> parser = new ClckParser();
        @NonNull
        private final Uri uri;

        ClckRequest(@NonNull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        @Override
        public Uri getUrl() throws InterruptedException {
            return uri;
        }

        @Nullable
        @Override
        public String getMethod() {
            return "GET";
        }

        @Nullable
        @Override
        public byte[] getBody() {
            return null;
        }

        @Nullable
        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Nullable
        @Override
        public Parser<ClckResponse> getParser() {
            return parser;
        }

        @Nullable
        @Override
        public String getContentType() {
            return null;
        }
    }
}
