/*
 * Three-valued mode enum with constants AUTO, ON and OFF, carrying no behaviour.
 */
package ru.yandex.blackwolf;

public enum FeatureMode {
    AUTO,

    ON,

    OFF
}
