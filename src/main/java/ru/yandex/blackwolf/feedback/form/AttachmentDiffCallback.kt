/*
 * Tells the list which attachment rows stand for the same file and whether their shown data
 * changed.
 */
package ru.yandex.blackwolf.feedback.form

import androidx.recyclerview.widget.DiffUtil

object AttachmentDiffCallback : DiffUtil.ItemCallback<AttachmentItem>() {

    override fun areItemsTheSame(old: AttachmentItem, new: AttachmentItem): Boolean {
        // Identity is the file alone, so a changed size or eTag updates the existing row.
        return old.file == new.file
    }

    override fun areContentsTheSame(old: AttachmentItem, new: AttachmentItem): Boolean {
        return old == new
    }
}
