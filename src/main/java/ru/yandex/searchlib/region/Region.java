package ru.yandex.searchlib.region;

/**
 * A geographical region (a city, a district) by its numeric id.
 */
public interface Region {
    int getId();

    String getName();

    String getFullName();
}
