/*
 * Copies each task id emitted by the Sberbank view model into the common view model's taskIdData.
 */
package com.yandex.pass.ui.domik.sberbank

import com.yandex.pass.ui.common.NonNullObserver

internal class TaskIdObserver(
    private val fragment: SberbankAuthFragment
) : NonNullObserver<String> {

    override fun onChanged(taskId: String) = setTaskId(taskId)

    private fun setTaskId(taskId: String) {
        fragment.commonViewModel.taskIdData.value = taskId
    }
}
