package ru.yandex.blackwolf.download;

import ru.yandex.util.FilePath;

/**
 * Предназначен для хранения файла в очереди загрузок.
 * Класс изменяемый.
 */
public class DownloadQueueItem {
    /**
     * Тип файла в очереди.
     */
    public enum Type {
        /**
         * Файл для плеера.
         */
        AUDIO(50),
        /**
         * Файл, загружаемый для приложения, UI.
         */
        UI(100),
        /**
         * Публичный файл.
         */
        PUBLIC_FILE(150),
        /**
         * Публичная директория.
         */
        PUBLIC_DIR(200),
        /**
         * Файл, загружаемый системно.
         */
        SYNC(300),
        /**
         * Placeholder type with code -1, which none of the real types use.
         */
        NONE(-1);

        /**
         * Числовой код типа.
         */
        private final int code;

        Type(int code) {
            this.code = code;
        }

        /**
         * Reverse lookup by stored code. Any code not listed here, such as 0, throws
         * IllegalArgumentException.
         */
        public static Type from(int code) {
            if (UI.code == code) {
                return UI;
            } else if (AUDIO.code == code) {
                return AUDIO;
            } else if (SYNC.code == code) {
                return SYNC;
            } else if (PUBLIC_FILE.code == code) {
                return PUBLIC_FILE;
            } else if (PUBLIC_DIR.code == code) {
                return PUBLIC_DIR;
            } else if (NONE.code == code) {
                return NONE;
            }

            throw new IllegalArgumentException("No such value");
        }

        public int code() {
            return code;
        }

        /**
         * Returns the numeric code rather than the name, for example "300" for SYNC. Changing a
         * code therefore changes this string.
         */
        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    /**
     * Состояние итема очереди.
     */
    public enum State {
        /**
         * Файл стоит в очереди на загрузку.
         */
        QUEUED,
        /**
         * Файл загружен целиком.
         */
        DONE,
        /**
         * В данный момент файл в очереди не учитывается.
         */
        INACTIVE,;

        /**
         * Returns the ordinal, for example "2" for INACTIVE. Reordering or inserting constants
         * changes these strings.
         */
        @Override
        public String toString() {
            return String.valueOf(ordinal());
        }
    }

    /**
     * идентификатор итема (-1 для новых заданий)
     */
    private final long itemId;
    /**
     * тип задания в очереди
     */
    private final Type type;

    /**
     * Mutable; the download process moves an item between QUEUED, DONE and INACTIVE.
     */
    private State state;

    private final FilePath source;

    private final FilePath destination;
    /**
     * ранее локально загруженный временный файл
     */
    private FilePath temp;
    /**
     * уже загруженная сумма
     */
    private long progress;
    /**
     * суммарный размер файла (если неизвестен - остается как 0)
     */
    private long total;

    private String label;

    /**
     * Sets only the immutable fields. Every public constructor chains here first, then fills in
     * the mutable state.
     */
    private DownloadQueueItem(long itemId, Type type, FilePath source, FilePath destination) {
        this.itemId = itemId;
        this.type = type;
        this.source = source;
        this.destination = destination;
    }

    /**
     * Создание итема очереди со всеми полями.
     */
    DownloadQueueItem(long itemId, Type type, FilePath source, FilePath destination, FilePath temp, State state,
            long progress, long total, String label) {
        this(itemId, type, source, destination);
        this.temp = temp;
        this.state = state;
        this.progress = progress;
        this.total = total;
        this.label = label;
    }

    /**
     * Создание итема очереди в ходе регистрации новых заданий
     */
    public DownloadQueueItem(Type type, FilePath source, FilePath destination) {
        // A new item has no id yet (-1), starts QUEUED with zero progress and an unknown total,
        // and has no temp file or label.
        this(-1, type, source, destination);
        this.temp = null;
        this.state = State.QUEUED;
        this.progress = 0;
        this.total = 0;
    }

    public FilePath getSource() {
        return source;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTemp(FilePath path) {
        temp = path;
    }

    public FilePath getDestination() {
        return destination;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public Type getType() {
        return type;
    }

    public long getItemId() {
        return itemId;
    }

    public FilePath getTemp() {
        return temp;
    }

    public long getProgress() {
        return progress;
    }

    public State getState() {
        return state;
    }

    public long getTotal() {
        return total;
    }

    public String getLabel() {
        return label;
    }

}
