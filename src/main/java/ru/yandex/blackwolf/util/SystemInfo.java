package ru.yandex.blackwolf.util;

/**
 * Values of the system the app runs on, replaceable in tests.
 */
public interface SystemInfo {

    SystemInfo DEFAULT = new SystemInfo() {
        @Override
        public String getEnv(String name) {
            return System.getenv(name);
        }
    };

    /**
     * The value of an environment variable, or null when it is not set.
     */
    String getEnv(String name);
}
