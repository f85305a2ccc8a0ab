/*
 * Stand-in for com.yandex.mobile.ads.impl.AdViewData of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit impl.ViewBinder, which only hands it on to a ViewAdapter): the data of a shown ad.
 */
package com.yandex.mobile.ads.impl;

public final class AdViewData {
}
