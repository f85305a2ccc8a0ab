package ru.yandex.blackwolf.service.jobs;

/**
 * One row of the "tasks" table: a scheduled request, stored under its tag (the request class
 * name) with its run time, its id and its saved arguments as JSON.
 */
public interface RequestRecord {

    int getType();

    long getDate();

    String getArgs();

    String getTag();
}
