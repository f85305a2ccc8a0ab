package ru.yandex.blackwolf.ui;

import android.database.Cursor;

import ru.yandex.blackwolf.DirInfo;

/**
 * Секция для разбиения дат - разделитель, объединяющий несколько файлов под одной подписью - датой,
 * или подписью Today/Yesterday
 */
public class TimelineSection extends DirCursorResult2 {

    public enum Type {
        FOLDERS,
        TODAY,
        YESTERDAY,
        LAST_7_DAYS,
        LAST_MONTH,
        MONTH_OF_YEAR,
        WITHOUT_DATE
    }

    /**
     * Fixed at construction.
     */
    private final Type sectionType;

    public TimelineSection(Type type, String title, DirInfo dirInfo, Cursor cursor) {
        super(title, cursor, dirInfo);

        this.sectionType = type;
    }

    public Type getSectionType() {
        return sectionType;
    }

}
