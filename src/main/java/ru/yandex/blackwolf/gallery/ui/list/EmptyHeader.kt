/*
 * Autoupload header state that passes only a false first flag.
 */
package ru.yandex.blackwolf.gallery.ui.list

object EmptyHeader : AutouploadHeaderState() {
    /**
     * Every other header field is left at its default.
     */
    override fun getModel() = HeaderConfig(false)
}
