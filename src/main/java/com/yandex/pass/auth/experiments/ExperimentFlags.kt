/*
 * Resolves experiment flags to typed values. A locally stored override for the flag's key wins
 * over the stored experiment value. The flag's own parser then turns the chosen string, or null,
 * into the result. The companion holds nine boolean flags, all defaulting to false, and each
 * is-accessor reads one of them through get.
 */
package com.yandex.pass.auth.experiments

import javax.inject.Inject

class ExperimentFlags @Inject constructor(private val experimentsHolder: ExperimentsStorage,
    private val experimentsOverrides: ExperimentsOverrides) {

    fun <T> get(flag: Flag<T>): T {
        val override = experimentsOverrides.getOverride(flag.key)
        // An override of any string hides the stored value, even one the flag cannot parse; for a
        // BooleanFlag, an override of "yes" yields false, the default, not the experiment's value.
        val exp = override ?: experimentsHolder.getExperiment(flag.key)
        return flag.parse(exp)
    }

    fun isLiteRegQueryPassword() = get(liteRegQueryPassword)

    fun isLiteRegQueryPhone() = get(liteRegQueryPhone)

    fun isLiteRegQueryName() = get(liteRegQueryName)

    fun isRegistrationLoginCreation() = get(registrationLoginCreation)

    fun isTurnMagicLinkForAll() = get(turnMagicLinkForAll)

    fun isRegCallConfirmOn() = get(regCallConfirmOn)

    fun isSocialRegistration() = get(socialRegistration)

    fun isTurnSsoOff() = get(turnSsoOff)

    fun isTurnSuperliteRegOn() = get(turnSuperliteRegOn)

    companion object {
        val socialRegistration = BooleanFlag("social_registration", false)
        val turnSsoOff = BooleanFlag("turn_sso_off", false)
        val registrationLoginCreation = BooleanFlag("registration_login_creation", false)
        val turnSuperliteRegOn = BooleanFlag("turn_superlite_reg_on", false)
        val turnMagicLinkForAll = BooleanFlag("turn_magiclink_for_all", false)
        val liteRegQueryPhone = BooleanFlag("lite_reg_query_phone", false)
        val liteRegQueryName = BooleanFlag("lite_reg_query_name", false)
        val liteRegQueryPassword = BooleanFlag("lite_reg_query_password", false)
        val regCallConfirmOn = BooleanFlag("reg_call_confirm_on", false)
    }
}
