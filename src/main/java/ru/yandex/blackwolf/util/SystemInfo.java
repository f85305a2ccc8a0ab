package ru.yandex.blackwolf.util;

/**
 * Reads the process environment; DEFAULT reads the real one.
 */
public interface SystemInfo {
    SystemInfo DEFAULT = System::getenv;

    String getEnv(String name);
}
