/*
 * Pairs a constant header view model with its expanded flag as header data.
 */
package ru.yandex.blackwolf.gallery.ui.list

data class AlbumHeaderData(
    override val viewModel: ConstantHeaderViewModel,
    override val expanded: Boolean
) : HeaderData()
