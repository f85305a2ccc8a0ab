/*
 * Exchanges the browser's authorization code for a task id. On success, the id goes to taskIdData
 * and success is reported; any exception is mapped onto resultEvent and reported as an error.
 */
package com.yandex.pass.ui.domik.sberbank

import com.yandex.pass.app.util.CryptographyUtil

internal class RedirectTask(
    private val viewModel: SberbankViewModel,
    private val code: String
) : Runnable {

    override fun run() {
        // The same verifier goes to the helper and to whichever reporter call runs.
        val codeVerifier = CryptographyUtil.randomString(16)
        try {
            // If authData were null, the non-null assertion would throw and the catch below would
            // handle it like any other failure.
            val taskId = viewModel.sberbankHelper.createSberbankAuthTrack(
                viewModel.authData!!, code, codeVerifier
            )
            viewModel.taskIdData.postValue(taskId)
            viewModel.sberbankReporter.reportSuccess(codeVerifier)
        } catch (e: Exception) {
            viewModel.resultEvent.postValue(viewModel.errors.map(e))
            viewModel.sberbankReporter.reportError(codeVerifier, e)
        }
    }
}
