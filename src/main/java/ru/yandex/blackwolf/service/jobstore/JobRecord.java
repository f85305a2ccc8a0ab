/*
 * Immutable row from the work table; with this style, Immutables names the generated builder
 * initializers with the set prefix.
 */
package ru.yandex.blackwolf.service.jobstore;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public interface JobRecord {

    String getClassName();
    String getRequest();
}
