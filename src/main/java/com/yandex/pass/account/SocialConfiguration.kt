/*
 * Builds the per-provider login settings for each PassportSocialConfiguration value: the provider
 * type, the OAuth scope, whether a browser is needed and extra query parameters. The companion
 * maps each value to a short provider code and back. It picks a factory either by configuration
 * value or by a stored account's type and code. Each factory drives a private builder that must be
 * given a type before build. Instances cross Android components as Parcelables, and writeToParcel
 * and SocialConfigurationCreator use the same field order.
 */
package com.yandex.pass.account

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.yandex.pass.api.PassportSocialConfiguration

data class SocialConfiguration(
    val id: PassportSocialConfiguration,
    val type: ProviderType,
    val scope: String?,
    val isBrowserRequired: Boolean,
    val extraQueryParams: Map<String, String>
) : Parcelable {

    /**
     * In the factories, SOCIAL goes with every SOCIAL_* value. MAIL_OAUTH goes with
     * MAILISH_GOOGLE, MAILISH_OUTLOOK, MAILISH_MAILRU and MAILISH_YAHOO, which set a scope.
     * MAIL_PASSWORD goes with MAILISH_RAMBLER and MAILISH_OTHER, which set neither a scope nor
     * query parameters.
     */
    enum class ProviderType {
        SOCIAL,
        MAIL_OAUTH,
        MAIL_PASSWORD
    }

    /**
     * Looks the code up in configurationCodes, and the !! throws if id has no entry; every value
     * handled in create has one. SOCIAL_GOOGLE and MAILISH_GOOGLE both yield "gg", and
     * SOCIAL_MAILRU and MAILISH_MAILRU both yield "mr", so a code alone does not identify a
     * configuration.
     */
    val code: String
        get() = configurationCodes.get(id)!!

    companion object SocialConfigurationFactory {

        @JvmField
        val CREATOR = SocialConfigurationCreator()

        private val configurationCodes = ArrayMap<PassportSocialConfiguration?, String>()
        /**
         * Holds only the six SOCIAL_* codes, so a shared code such as "gg" resolves to
         * SOCIAL_GOOGLE and never to MAILISH_GOOGLE.
         */
        private val configurationsByCode = ArrayMap<String?, PassportSocialConfiguration>()

        init {
            configurationCodes[PassportSocialConfiguration.SOCIAL_VKONTAKTE] = "vk"
            configurationCodes[PassportSocialConfiguration.SOCIAL_FACEBOOK] = "fb"
            configurationCodes[PassportSocialConfiguration.SOCIAL_TWITTER] = "tw"
            configurationCodes[PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI] = "ok"
            configurationCodes[PassportSocialConfiguration.SOCIAL_GOOGLE] = "gg"
            configurationCodes[PassportSocialConfiguration.SOCIAL_MAILRU] = "mr"

            // These entries reuse "gg" and "mr" from the social block; in fromAuthInfo the account
            // type, not the code, tells the two apart.
            configurationCodes[PassportSocialConfiguration.MAILISH_GOOGLE] = "gg"
            configurationCodes[PassportSocialConfiguration.MAILISH_OUTLOOK] = "ms"
            configurationCodes[PassportSocialConfiguration.MAILISH_MAILRU] = "mr"
            configurationCodes[PassportSocialConfiguration.MAILISH_YAHOO] = "yh"
            configurationCodes[PassportSocialConfiguration.MAILISH_RAMBLER] = "ra"
            configurationCodes[PassportSocialConfiguration.MAILISH_OTHER] = "other"

            configurationsByCode["vk"] = PassportSocialConfiguration.SOCIAL_VKONTAKTE
            configurationsByCode["fb"] = PassportSocialConfiguration.SOCIAL_FACEBOOK
            configurationsByCode["tw"] = PassportSocialConfiguration.SOCIAL_TWITTER
            configurationsByCode["ok"] = PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI
            configurationsByCode["gg"] = PassportSocialConfiguration.SOCIAL_GOOGLE
            configurationsByCode["mr"] = PassportSocialConfiguration.SOCIAL_MAILRU
        }

        /**
         * The when covers the enum with no else branch, so a new enum value needs a new case here
         * before this compiles. loginHint reaches only the MAILISH_OUTLOOK, MAILISH_MAILRU and
         * MAILISH_YAHOO factories, where it becomes the login_hint query parameter; all other
         * values ignore it.
         */
        fun create(passportSocialConfiguration: PassportSocialConfiguration, loginHint: String? = null): SocialConfiguration {
            return when (passportSocialConfiguration) {
                PassportSocialConfiguration.SOCIAL_VKONTAKTE -> createVk()
                PassportSocialConfiguration.SOCIAL_FACEBOOK -> createFacebook()
                PassportSocialConfiguration.SOCIAL_TWITTER -> createTwitter()
                PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI -> createOdnoklassniki()
                PassportSocialConfiguration.SOCIAL_MAILRU -> createMailRuSocial()
                PassportSocialConfiguration.SOCIAL_GOOGLE -> createGoogle()
                PassportSocialConfiguration.MAILISH_GOOGLE -> createGoogleMail()
                PassportSocialConfiguration.MAILISH_OUTLOOK -> createOutlookMail(loginHint)
                PassportSocialConfiguration.MAILISH_MAILRU -> createMailRuMail(loginHint)
                PassportSocialConfiguration.MAILISH_YAHOO -> createYahooMail(loginHint)
                PassportSocialConfiguration.MAILISH_RAMBLER -> createRamblerMail()
                PassportSocialConfiguration.MAILISH_OTHER -> createOtherMail()
            }
        }

        /**
         * Java-facing static entry that always calls create without a login hint, so mail
         * configurations obtained here never carry login_hint.
         */
        @JvmStatic
        fun forConfiguration(configuration: PassportSocialConfiguration): SocialConfiguration {
            return create(configuration)
        }

        /**
         * Reverse lookup for social codes only. The !! throws NullPointerException for any code
         * missing from configurationsByCode, including "ms", "yh", "ra" and "other".
         */
        fun configurationFromCode(code: String): PassportSocialConfiguration {
            return configurationsByCode.get(code)!!
        }

        /**
         * Rebuilds the configuration for a stored account. A null account or a null provider code
         * returns null before the type is checked. The account type picks the table and the code
         * picks the factory: type 6 with "gg" gives SOCIAL_GOOGLE, while type 12 with "gg" gives
         * MAILISH_GOOGLE. Unknown codes and any other type give null. For "ms", "mr" and "yh" mail
         * accounts, primaryDisplayName is reused as the login hint.
         */
        fun fromAuthInfo(authInfo: MasterAccount?): SocialConfiguration? {
            if (authInfo == null || authInfo.socialProviderCode == null) {
                return null
            }
            return when (authInfo.accountType) {
                // social account
                6 -> when (authInfo.socialProviderCode) {
                    "vk" -> createVk()
                    "fb" -> createFacebook()
                    "tw" -> createTwitter()
                    "ok" -> createOdnoklassniki()
                    "mr" -> createMailRuSocial()
                    "gg" -> createGoogle()
                    else -> null
                }
                // mailish account
                12 -> when (authInfo.socialProviderCode) {
                    "gg" -> createGoogleMail()
                    "ms" -> createOutlookMail(authInfo.primaryDisplayName)
                    "mr" -> createMailRuMail(authInfo.primaryDisplayName)
                    "yh" -> createYahooMail(authInfo.primaryDisplayName)
                    "ra" -> createRamblerMail()
                    "other" -> createOtherMail()
                    else -> null
                }
                else -> null
            }
        }

        /**
         * All six SOCIAL_* factories share this shape: SOCIAL type, browser required, no scope and
         * no query parameters.
         */
        private fun createVk(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_VKONTAKTE)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        private fun createFacebook(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_FACEBOOK)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        private fun createTwitter(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_TWITTER)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        private fun createOdnoklassniki(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        private fun createMailRuSocial(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_MAILRU)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        private fun createGoogle(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.SOCIAL_GOOGLE)
                .setType(ProviderType.SOCIAL)
                .setBrowserRequired()
                .build()
        }

        /**
         * Because putExtraQueryParam drops null values, a null loginHint leaves only "application"
         * in the parameter map rather than storing a null login_hint.
         */
        private fun createOutlookMail(loginHint: String?): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_OUTLOOK)
                .setType(ProviderType.MAIL_OAUTH)
                .setScope("wl.imap wl.offline_access")
                .putExtraQueryParam("application", "microsoft")
                .putExtraQueryParam("login_hint", loginHint)
                .build()
        }

        private fun createMailRuMail(loginHint: String?): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_MAILRU)
                .setType(ProviderType.MAIL_OAUTH)
                .setScope("userinfo mail.imap")
                .putExtraQueryParam("application", "mailru-o2-mail")
                .putExtraQueryParam("login_hint", loginHint)
                .build()
        }

        private fun createYahooMail(loginHint: String?): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_YAHOO)
                .setType(ProviderType.MAIL_OAUTH)
                .setScope("")
                .putExtraQueryParam("application", "yahoo-mail-ru")
                .putExtraQueryParam("login_hint", loginHint)
                .build()
        }

        /**
         * MAIL_PASSWORD configurations leave scope null, browserRequired false and the parameter
         * map empty.
         */
        private fun createRamblerMail(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_RAMBLER)
                .setType(ProviderType.MAIL_PASSWORD)
                .build()
        }

        /**
         * Unlike the other MAIL_OAUTH factories, this one also requires a browser, takes no login
         * hint and always sets force_prompt to "1".
         */
        private fun createGoogleMail(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_GOOGLE)
                .setType(ProviderType.MAIL_OAUTH)
                .setScope("https://mail.google.com/")
                .setBrowserRequired()
                .putExtraQueryParam("force_prompt", "1")
                .build()
        }

        private fun createOtherMail(): SocialConfiguration {
            return SocialConfigurationBuilder(PassportSocialConfiguration.MAILISH_OTHER)
                .setType(ProviderType.MAIL_PASSWORD)
                .build()
        }
    }

    @Override
    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0
    }

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by constant name and read back with valueOf. A name that no longer
        // exists as a constant makes the reader throw IllegalArgumentException.
        parcel.writeString(id.name)
        parcel.writeString(type.name)
        // scope may be null; Parcel.writeString accepts null, and readString hands it back as
        // null.
        parcel.writeString(scope)
        parcel.writeInt(if (isBrowserRequired) 1 else 0)
        // The entry count comes before the pairs so the reader knows how many key/value strings to
        // read. The pairs follow in the map's iteration order.
        parcel.writeInt(extraQueryParams.size)

        for (entry in extraQueryParams.entries) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }

    class SocialConfigurationCreator : Parcelable.Creator<SocialConfiguration?> {
        @Override
        override fun createFromParcel(parcel: Parcel): SocialConfiguration? {
            // Reads must follow writeToParcel's exact order: id, type, scope, browser flag, count,
            // then the pairs. The !! calls rely on those strings never being written as null,
            // which holds because enum names and map keys and values are non-null.
            val configuration = PassportSocialConfiguration.valueOf(parcel.readString()!!)
            val type = ProviderType.valueOf(parcel.readString()!!)
            val scope = parcel.readString()
            // Any non-zero int reads as true, which matches the 1/0 that writeToParcel writes.
            val isBrowserRequired = parcel.readInt() != 0

            val size = parcel.readInt()
            // LinkedHashMap keeps the pairs in the order they were written, and is presized to the
            // count.
            val extraQueryParams = LinkedHashMap<String, String>(size)
            for (i in 0 until size) {
                extraQueryParams[parcel.readString()!!] = parcel.readString()!!
            }

            return SocialConfiguration(
                configuration,
                type,
                scope,
                isBrowserRequired,
                extraQueryParams
            )
        }

        @Override
        override fun newArray(size: Int): Array<SocialConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mutable collector used only by the private factories; each setter returns the same builder
     * so calls can be chained.
     */
    private class SocialConfigurationBuilder(private val id: PassportSocialConfiguration) {
        /**
         * Stays null until setType runs, which build relies on.
         */
        private var type: ProviderType? = null
        private var scope: String? = null
        private var browserRequired = false
        private val extraQueryParams = ArrayMap<String, String>()

        fun setType(type: ProviderType): SocialConfigurationBuilder {
            this.type = type
            return this
        }

        fun setScope(scope: String): SocialConfigurationBuilder {
            this.scope = scope
            return this
        }

        fun setBrowserRequired(): SocialConfigurationBuilder {
            this.browserRequired = true
            return this
        }

        /**
         * A null value deletes any earlier entry for key instead of storing null. This keeps every
         * map value non-null, as the parcel reader's !! expects.
         */
        fun putExtraQueryParam(key: String, value: String?): SocialConfigurationBuilder {
            if (value == null) {
                extraQueryParams.remove(key)
            } else {
                extraQueryParams[key] = value
            }
            return this
        }

        /**
         * Throws NullPointerException if setType was never called. scope stays null and
         * browserRequired stays false unless their setters ran.
         */
        fun build(): SocialConfiguration {
            return SocialConfiguration(
                id,
                type!!,
                scope,
                browserRequired,
                extraQueryParams
            )
        }
    }
}
