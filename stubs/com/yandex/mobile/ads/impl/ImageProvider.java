/*
 * Stand-in for com.yandex.mobile.ads.impl.ImageProvider of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit impl.ViewBinder, which only hands it on to a ViewAdapter): where an ad's loaded images
 * come from.
 */
package com.yandex.mobile.ads.impl;

public interface ImageProvider {
}
