package ru.yandex.blackwolf.smartrate

import javax.inject.Inject

import ru.yandex.accounts.UserAccount
import ru.yandex.blackwolf.CredentialsManager

class CredentialsEmailProvider @Inject constructor(
    private val credentialsManager: CredentialsManager
) : SmartRateTextProvider {

    override fun getDialogText(): String? {
        // Null when the active account is not a UserAccount or has no email.
        return (credentialsManager.activeAccountInfo as? UserAccount)?.email
    }
}
