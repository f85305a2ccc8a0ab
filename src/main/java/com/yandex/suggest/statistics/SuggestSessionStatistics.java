/*
 * Records what happens during one suggest input session so ClckStatisticsSender can report it.
 * Callers supply query changes through setQuery, shown suggests through setContainer, request ids
 * and timing through startRequest then putRequestStat, and the user's choice through
 * addSuggestClick or addTypedSuggest. Each change becomes a timed Event in a bounded deque and may
 * move usage, positions and change times. After closeSession, startRequest throws, and
 * putRequestStat, setContainer and further closeSession calls are ignored. setQuery and the add
 * methods still record. Getters return the live collections.
 */
package com.yandex.suggest.statistics;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.network2.RequestStat;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.TextSuggest;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

/**
 * Сбор статистики по сессии
 * <p/>
 */
public class SuggestSessionStatistics {
    /**
     * Maps suggest types to the event names addSuggestClick records; a type without an entry falls
     * back to phrase.
     */
    @NonNull
    private static final SparseArray<String> TYPE_NAMES = new SparseArray<>(6);

    /**
     * Cap on the events deque; addEvent drops the oldest events to stay within it.
     */
    private static final int MAX_EVENTS_COUNT = 200;
    /**
     * Cap on requestStats; trimRequestStats drops the lowest request ids beyond it.
     */
    private static final int MAX_STATS_COUNT = 200;

    /**
     * Sent as dtype through getType.
     */
    private final String source = "stred"; // Константа - всегда это значение
    private final int pageId;
    private final int categoryId;
    private final String path;

    /**
     * Keyed by request id. startRequest adds a null slot, putRequestStat fills it, and formatTimes
     * prints 0 for a slot never filled.
     */
    private final SparseArray<RequestStat> requestStats = new SparseArray<>();

    private boolean suggestUsed = false; // Была ли прямая точка входа ифнормации (выбран элемент в саджестах)
    /**
     * Last query stored by setQuery, reported as user_input; unlike text, the add methods never
     * replace it.
     */
    private String currentQuery;
    /**
     * Baseline that setQuery compares each new query against. The add methods overwrite it with
     * the chosen suggest text or the actual query, which changes what the next setQuery counts as
     * add or del.
     */
    private String text;

    /**
     * Last container set while open; only its suggest types are reported, in the log segment.
     */
    private SuggestsContainer container;

    private final String requestId; // В clck это suggest_reqid

    private final String uuid; // Статистика - для бэкенда

    private final String deviceId; // Статистика - для бэкенда

    private final int region; // Статистика - для бэкенда

    private final Deque<Event> events = new ArrayDeque<>(MAX_EVENTS_COUNT);
    /**
     * Empty while the session is open, and isOpen depends on it, so closing with an empty reason
     * leaves the session open.
     */
    private String closeReason = "";
    private long lastChangeTime = 0L;
    /**
     * 0 means no event yet; addEvent checks that value to set it only once.
     */
    private long firstChangeTime = 0L;

    /**
     * Position of the latest positioned event other than word. It is -1 until then, which prints
     * as p0 in the path segment after the +1.
     */
    private int lastPosition = -1;

    /**
     * Cursor position from the last setQuery that recorded a change; -1 makes buildRequest leave
     * out pos.
     */
    private int position = -1;
    /**
     * Starts as not_shown; setUsage decides which later values may replace it.
     */
    private String usage = "not_shown";

    private final String prevQuery;

    /**
     * Set at construction; total_input_time is measured from it.
     */
    private final long startTime;

    // Имена типов саджестов для clck
    static {
        TYPE_NAMES.put(0, "word");
        TYPE_NAMES.put(1, "nav");
        TYPE_NAMES.put(2, "fact");
        TYPE_NAMES.put(3, "phrase");
        TYPE_NAMES.put(6, "app");
        TYPE_NAMES.put(4, "urlwhatyoutype");
    }

    SuggestSessionStatistics(int pageId,
                             int categoryId,
                             String path,
                             String requestId,
                             String uuid,
                             String deviceId,
                             int region,
                             String prevQuery) {
        this.pageId = pageId;
        this.categoryId = categoryId;
        this.path = path;

        this.requestId = requestId;

        this.uuid = uuid;
        this.deviceId = deviceId;

        this.region = region;

        this.prevQuery = prevQuery;

        startTime = System.currentTimeMillis();
    }

    private void addSimpleEvent(String name) {
        // Position -1 means no position, so lastPosition is left as it is.
        addEvent(name, -1);
    }

    private void addEvent(String name, int position) {
        final long time = System.currentTimeMillis();

        // Makes room before adding, so the deque never exceeds MAX_EVENTS_COUNT. For example, with
        // 200 events the oldest is dropped before the next one is added.
        while (events.size() >= MAX_EVENTS_COUNT) {
            events.removeFirst();
        }

        lastChangeTime = time;

        if (firstChangeTime == 0L) {
            firstChangeTime = time;
        }

        // The event's time equals lastChangeTime, so the latest event and since_last_change share
        // one timestamp.
        events.addLast(new Event(name, position, lastChangeTime));

        // word events, which addTypedSuggest records for type 0, do not move lastPosition.
        if (position >= 0 && !"word".equals(name)) {
            lastPosition = position;
        }
    }

    private void setUsage(String usage) {
        // not_used replaces only the initial not_shown, and every other value always overwrites.
        // For example, after addSuggestClick sets mouse, a later non-empty setContainer leaves
        // mouse in place.
        if ("not_used".equals(usage) && !"not_shown".equals(this.usage)) {
            return;
        }

        this.usage = usage;
    }

    private boolean isOpen() {
        return "".equals(closeReason);
    }

    private void trimRequestStats() {
        // SparseArray keeps keys sorted, so removeAt(0) drops the smallest request id; with 201
        // entries, only the lowest id goes.
        while (requestStats.size() > MAX_STATS_COUNT) {
            requestStats.removeAt(0);
        }
    }

    public SuggestSessionStatistics startRequest(
            @IntRange(from = 0) final int id
    ) throws IllegalStateException {
        if (!isOpen()) {
            throw new IllegalStateException("Session is closed");
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:Statistics]", String.format("RequestStat id %s started", id));
        }

        // A null value marks the request as started without a stat. Appending an id that already
        // exists resets its value to null.
        requestStats.append(id, null);

        trimRequestStats();

        return this;
    }

    public SuggestSessionStatistics putRequestStat(
            @IntRange(from = 0) final int id,
            @Nullable final RequestStat requestStat
    ) {
        if (isOpen()) {
            // An id never started, or already trimmed away, has no index, so its stat is ignored
            // without error.
            final int idx = requestStats.indexOfKey(id);

            if (idx >= 0) {
                if (DebugLog.isEnabled()) {
                    DebugLog.logInfo("[SSDK:Statistics]", String.format("RequestStat id %s put %s",
                            id, requestStat));
                }

                requestStats.setValueAt(idx, requestStat);
            }
        }

        return this;
    }

    public SuggestSessionStatistics setContainer(@Nullable SuggestsContainer container) {
        if (isOpen()) {
            this.container = container;

            // Showing any suggests moves usage from not_shown to not_used; an empty or null
            // container only replaces the stored container.
            if (container != null && !container.isEmpty()) {
                setUsage("not_used");
            }
        }

        return this;
    }

    /**
     * Собрать данные о клике на саджест
     *
     * @param suggest  саджест
     * @param position позиция в списке
     */
    public SuggestSessionStatistics addSuggestClick(@NonNull Suggest suggest, int position) {
        // Does not check isOpen, so clicks after closing are still recorded.
        suggestUsed = true;

        text = suggest.getText();

        final String name;

        // For example, type 1 at position 2 records nav with p2, then sets usage to mouse and adds
        // a click_by_mouse event.
        switch (suggest.getType()) {
            case 3:
                // Relies on every type-3 suggest being a TextSuggest; any other class throws
                // ClassCastException here. A Pers server source is recorded as history, and any
                // other source as phrase.
                TextSuggest textSuggest = (TextSuggest) suggest;
                name = "Pers".equals(textSuggest.getServerSource()) ? "history" : "phrase";
                break;
            default:
                name = TYPE_NAMES.get(suggest.getType(), "phrase");
        }

        addEvent(name, position);

        // Type 0 records only its named event and leaves usage and click_by_mouse alone.
        if (suggest.getType() != 0) {
            setUsage("mouse");

            addSimpleEvent("click_by_mouse");
        }

        return this;
    }

    /**
     * Пользователь воспользовался напечатанным запросом/саджестом (выбрав суджест в списке или нажав Enter)
     *
     * @param suggest      выбранный якобы саджест
     * @param actualQuery  актуальный query
     * @param typedElemPos позиция единственного напечатанного элемента в списке
     */
    public SuggestSessionStatistics addTypedSuggest(@NonNull Suggest suggest, @NonNull String actualQuery, int typedElemPos) {
        suggestUsed = true;
        text = actualQuery;

        // Type 0 records word, which leaves lastPosition unchanged; other types record phrase at
        // typedElemPos, which moves it.
        if (suggest.getType() == 0) {
            addEvent("word", typedElemPos);

            setUsage("tpah");
        } else {
            addEvent("phrase", typedElemPos);

            setUsage("suggest");
        }

        return this;
    }

    /**
     * Закрыть сессию. При последующих трогать эту сессиию можно только что-то  добавлять в статистику
     *
     * @param reason причина закрытия
     */
    public SuggestSessionStatistics closeSession(String reason) {
        // Only the first close while open takes effect; later calls keep the first reason.
        if (isOpen()) {
            closeReason = reason;

            // Only these two reasons add a submit event; any other reason closes without one.
            switch (reason) {
                case "button_by_mouse":
                case "keyboard":
                    addSimpleEvent("submit");
                    break;
            }
        }

        return this;
    }

    /**
     * Собрать данные о смене запроса. Если запрос равен старому, то при выходе из метода данные о запросе собраны не будут
     *
     * @param query    текущий запрос
     * @param position текущая позиция курсора
     */
    public SuggestSessionStatistics setQuery(@NonNull String query, int position) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("Statistics new query", "'" + query + "'");
        }

        // Each branch turns the difference between text and the new query into events. For
        // example, cat to cats gives add, and cats to cat gives del. cat to dogs gives del then
        // add, cat to xy gives add then del, and cat to cap gives del then add.
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(text)) {
            // Старого и нового запроса нет - ничего добавлять не нужно
            return this;
        } else if (TextUtils.isEmpty(query)) { // Удаляется старый запрос
            addSimpleEvent("clear");
        } else if (TextUtils.isEmpty(text)) { // Вводится новый запрос
            addSimpleEvent("add");
        } else if (text.length() < query.length()) { // Запрос стал длиннее
            if (!query.startsWith(text)) {
                addSimpleEvent("del");
            }

            addSimpleEvent("add");
        } else if (text.length() > query.length()) {
            if (!text.startsWith(query)) {
                addSimpleEvent("add");
            }

            addSimpleEvent("del");
        } else { // Разные запросы одной длинны
            // An unchanged query returns early, so position and currentQuery keep their previous
            // values.
            if (text.equals(query)) {
                return this;
            } else {
                addSimpleEvent("del");
                addSimpleEvent("add");
            }
        }

        // Reached only after an event was recorded; both early returns skip these updates.
        currentQuery = query;

        this.position = position;

        text = query;

        return this;
    }

    // Getters

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseArray<RequestStat> getRequestStats() {
        return requestStats;
    }

    int getPageId() {
        return pageId;
    }

    int getCategoryId() {
        return categoryId;
    }

    String getPath() {
        return path;
    }

    String getRequestId() {
        return requestId;
    }

    int getRegion() {
        return region;
    }

    /**
     * Live deque, oldest event first.
     */
    Collection<Event> getEvents() {
        return events;
    }

    String getUsage() {
        return usage;
    }

    String getCloseReason() {
        return closeReason;
    }

    String getPrevQuery() {
        return prevQuery;
    }

    /**
     * The last query given to setQuery, not the selected suggest text.
     */
    String getUserInput() {
        return currentQuery;
    }

    boolean getSuggestUsed() {
        return suggestUsed;
    }

    String getText() {
        return text;
    }

    /**
     * Returns the constant source.
     */
    String getType() {
        return source;
    }

    int getPosition() {
        return position;
    }

    int getLastPosition() {
        return lastPosition;
    }

    long getLastChangeTime() {
        return lastChangeTime;
    }

    long getFirstChangeTime() {
        return firstChangeTime;
    }

    long getStartTime() {
        return startTime;
    }

    SuggestsContainer getContainer() {
        return container;
    }

    /**
     * One recorded step: position is -1 when it has none, and time is in milliseconds from
     * System.currentTimeMillis.
     */
    static class Event {
        final String name;
        final int position;
        final long time;

        Event(String name, int position, long time) {
            this.name = name;
            this.position = position;
            this.time = time;
        }
    }
}
