/*
 * Base view model for track screens. It collects cancellation tokens and child interactions so
 * that onCleared can stop their work. Subclasses add tokens through addCanceller or
 * addCancellerById and register interactions. The error and loading values of each registered
 * interaction are observed with observeForever and forwarded to this model by ResultObserver and
 * BooleanLiveDataObserver.
 */
package com.yandex.pass.auth.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.yandex.pass.authflow.BaseViewModel
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.ui.common.SingleEventLiveData
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.task.CancelGroup
import com.yandex.pass.task.CancellationToken
import com.yandex.pass.task.KeyedCancelMap

open class BaseTrackViewModel : ViewModel() {
    val resultEvent = SingleEventLiveData2<EventError?>()
    /**
     * Starts with the value false.
     */
    val loadingState = SingleEventLiveData.createWithValue(false)

    private val cancellers = CancelGroup()
    private val cancellerMap = KeyedCancelMap()

    /**
     * Interactions kept in registration order, each told to cancel its tasks in onCleared.
     */
    private val interactions = arrayListOf<BaseViewModel>()

    /**
     * Returns the same interaction it was given, so a caller can register it and assign it in one
     * expression.
     */
    fun <T : BaseViewModel> registerInteraction(interaction: T): T {
        interactions.add(interaction)

        interaction.getError().observeForever(ResultObserver<EventError>(this))
        interaction.getLoading().observeForever(BooleanLiveDataObserver<Boolean>(this))

        return interaction
    }

    fun addCanceller(canceller: CancellationToken) {
        cancellers.add(canceller)
    }

    /**
     * Kept by id and also in the group, so onCleared cancels it with the grouped cancellers.
     */
    fun addCancellerById(id: Int, canceller: CancellationToken) {
        cancellerMap.put(id, canceller)
        cancellers.add(canceller)
    }

    open fun onSaveState(outState: Bundle) { }
    open fun onRestoreState(savedInstanceState: Bundle?) { }

    /**
     * Cancels every collected token first, then asks each registered interaction to cancel its own
     * tasks.
     */
    override fun onCleared() {
        super.onCleared()
        cancellers.cancelAll()
        for (interaction in interactions) {
            interaction.cancelTasks()
        }
    }
}
