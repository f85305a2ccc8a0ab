/*
 * Marker annotation for constructors, kept in class files but not visible through reflection at
 * runtime.
 */
package ru.yandex.blackwolf.commonactions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.CONSTRUCTOR)
public @interface ActionRecovery {
}
