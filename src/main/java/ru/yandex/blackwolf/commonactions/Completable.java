/*
 * Declares one no-argument start() method for implementers to run.
 */
package ru.yandex.blackwolf.commonactions;

public interface Completable {

    void start();
}
