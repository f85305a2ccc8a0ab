/*
 * Extensions that report whether a layout source has a footer and sum its header and footer sizes.
 */
package ru.yandex.blackwolf.feed

val ListLayoutSource.hasFooter get() = footerCount > 0
fun ListLayoutSource.getHeaderHeight() = measureHeaderSize().sum()
fun ListLayoutSource.getFooterHeight() = footerSizes.sum()
