/*
 * Four time units, ordered from DAY to YEAR; each constant's ordinal follows that order.
 */
package ru.yandex.blackwolf.purchase.platform;

public enum PeriodUnit {
  DAY, WEEK, MONTH, YEAR
}
