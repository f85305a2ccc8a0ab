/*
 * Pairs an autoupload header state with its expanded flag; createCollapsed builds an unexpanded
 * one holding EmptyHeader.
 */
package ru.yandex.blackwolf.gallery.ui.list

data class AutouploadHeaderData(
    override val viewModel: AutouploadHeaderState,
    override val expanded: Boolean,
) : HeaderData() {

    companion object {
        fun createCollapsed() = AutouploadHeaderData(EmptyHeader, false)
    }
}
