package ru.yandex.blackwolf.smartrate

import javax.inject.Inject

import ru.yandex.account.Account3
import ru.yandex.blackwolf.CredentialsManager

class CredentialsEmailProvider @Inject constructor(
    private val credentialsManager: CredentialsManager
) : SmartRateTextProvider {

    override fun getDialogText(): String? {
        // Null when the active account is not an Account3 or has no email.
        return (credentialsManager.activeAccountInfo as? Account3)?.defaultEmail
    }
}
