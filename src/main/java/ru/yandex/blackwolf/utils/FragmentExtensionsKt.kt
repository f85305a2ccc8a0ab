@file:JvmName("FragmentExtensionsKt")

package ru.yandex.blackwolf.utils

import android.os.Bundle
import androidx.fragment.app.Fragment

fun Fragment.addOrSetArguments(newArguments: Bundle) {
    val currentArguments = arguments
    if (currentArguments != null) {
        // Existing arguments are merged into, so keys in newArguments overwrite matching ones and
        // other keys survive.
        currentArguments.putAll(newArguments)
    } else {
        arguments = newArguments
    }
}

// True only if this fragment and every parent fragment up the chain are added.
fun Fragment.isRecursivelyAdded(): Boolean {
    var current: Fragment? = this
    while (current != null && current.isAdded) {
        val parent = current.parentFragment
        if (parent == null) {
            return true
        }
        current = parent
    }
    return false
}
