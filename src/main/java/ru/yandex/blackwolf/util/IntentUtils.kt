/*
 * Small helpers for building, copying and reading Intents and their ClipData, plus sharing text
 * through the system chooser.
 */
package ru.yandex.blackwolf.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Create new intent copy
 * NOTE: Only action/data/extra will be copied
 *
 */
fun Intent.copyOf(): Intent {
    // The new Intent gets data, action and extras only; flags, type, component and clip data stay
    // unset.
    return Intent()
            .setData(data)
            .setAction(action)
            .putExtras(this)
}

fun createAttachIntent(uri: Uri, mimeType: String): Intent {
    return Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, mimeType)
}

/**
 * The first item becomes a new ClipData through createClipData with a null label, and each later
 * item is added through createItem; an empty list leaves clipData null.
 */
fun <T> createClipDataIntent(items: List<T>, createClipData: (String?, T) -> ClipData, createItem: ((T) -> ClipData.Item)): Intent {
    return Intent().apply {
        @Suppress("IfThenToElvis")
        var data: ClipData? = null
        for (item in items) {
            val dataCopy = data
            if (dataCopy != null) {
                dataCopy.addItem(createItem.invoke(item))
            } else {
                data = createClipData.invoke(null, item)
            }
        }
        clipData = data
    }
}


fun ClipData.getItems(): List<ClipData.Item> {
    val list = ArrayList<ClipData.Item>(itemCount)
    for (i in 0 until itemCount) {
        list.add(getItemAt(i))
    }
    return list
}

/**
 * Without clip data this returns a one-element list of originalItem; with clip data, originalItem
 * is not included.
 */
fun <T> Intent.getItemsFromClipData(originalItem: T, getItem: (ClipData.Item) -> T): List<T> {
    val items = clipData?.getItems()
    return when {
        items != null -> items.map(getItem)
        else -> listOf(originalItem)
    }
}

fun shareText(context: Context, title: String?, subject: String?, text: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, text)
    if (subject != null) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    intent.type = "text/plain"
    context.startActivity(Intent.createChooser(intent, title))
}

fun Intent.launchedFromRecents(): Boolean {
    // True when the launched-from-history bit is set, whatever other flags are present.
    return flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0
}

fun Intent.isViewAction(): Boolean {
    return action == Intent.ACTION_VIEW || action == "com.android.camera.action.REVIEW"
}
