/*
 * Supplies the flag names whose stored values ExperimentsStorage may return.
 */
package ru.yandex.blackwolf.experiments;

import java.util.List;

public interface ExperimentsWhitelist {
    List<String> getWhitelist();
}
