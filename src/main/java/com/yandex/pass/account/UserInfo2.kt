/*
 * Holds one account's profile, parsed from a JSON body, and turns it back into JSON. Parsing
 * enters through parse or parseWithPrefix, which both end in fromJsonObject; that builds the
 * object and keeps the raw JSON text as body. toJson returns that stored text when present and
 * rebuilds JSON from the fields only when body is null. cacheKey writes retrieval time, a colon
 * and the wrapped eTag, and parseWithPrefix splits its input at the first colon in the same way.
 */
package com.yandex.pass.account

import com.yandex.pass.app.util.StringUtils2
import org.json.JSONException
import org.json.JSONObject

/**
 * Immutable profile; body, eTag and retrievalTime describe where the data came from, and the other
 * properties are the parsed profile fields.
 */
class UserInfo2(
    @JvmField val body: String?,
    @JvmField val eTag: String?,
    @JvmField val retrievalTime: Int,

    @JvmField val uidValue: Long,
    @JvmField val displayName: String,
    @JvmField val normalizedDisplayLogin: String?,
    @JvmField val primaryAliasType: Int,
    @JvmField val nativeDefaultEmail: String?,
    @JvmField val avatarUrl: String,
    @JvmField val isAvatarEmpty: Boolean,
    @JvmField val socialProviderCode: String?,
    @JvmField val hasPassword: Boolean,
    @JvmField val yandexoidLogin: String?,
    @JvmField val isBetaTester: Boolean,
    @JvmField val hasPlus: Boolean,
    @JvmField val hasMusicSubscription: Boolean,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val birthday: String?,
    @JvmField val xTokenIssuedAt: Int,
    @JvmField val displayLogin: String?
) {
    /**
     * True only when the login is both non-null and non-empty.
     */
    fun hasYandexoidLogin() = !yandexoidLogin.isNullOrEmpty()

    /**
     * Resolves to the companion Parser2, so the key begins with retrievalTime and a colon.
     */
    fun cacheKey() = Parser2.makeCacheKey(retrievalTime, eTag)

    /**
     * Because body wins when it is non-null, the output for a parsed object is the original input
     * text, not a fresh rendering of the fields.
     */
    fun toJson(): String {
        if (body != null) {
            return body
        }
        try {
            val json = JSONObject()
            json.put("uid", uidValue)
            json.put("display_name", displayName)
            // Optional strings are written only when non-empty and flags only when true, so an
            // absent key means empty or false when fromJsonObject reads it back.
            if (!normalizedDisplayLogin.isNullOrEmpty()) {
                json.put("normalized_display_login", normalizedDisplayLogin)
            }
            if (!displayLogin.isNullOrEmpty()) {
                json.put("display_login", displayLogin)
            }
            json.put("primary_alias_type", primaryAliasType)
            if (!nativeDefaultEmail.isNullOrEmpty()) {
                json.put("native_default_email", nativeDefaultEmail)
            }
            json.put("avatar_url", avatarUrl)
            if (isAvatarEmpty) {
                json.put("is_avatar_empty", true)
            }
            if (!socialProviderCode.isNullOrEmpty()) {
                json.put("social_provider", socialProviderCode)
            }
            if (hasPassword) {
                json.put("has_password", true)
            }
            if (!yandexoidLogin.isNullOrEmpty()) {
                json.put("yandexoid_login", yandexoidLogin)
            }
            if (isBetaTester) {
                json.put("is_beta_tester", true)
            }
            if (hasPlus) {
                json.put("has_plus", true)
            }
            if (hasMusicSubscription) {
                json.put("has_music_subscription", true)
            }
            if (!firstName.isNullOrEmpty()) {
                json.put("firstname", firstName)
            }
            if (!lastName.isNullOrEmpty()) {
                json.put("lastname", lastName)
            }
            if (!birthday.isNullOrEmpty()) {
                json.put("birthday", birthday)
            }
            // Always written, even when zero; fromJsonObject reads it with optInt, which also
            // gives 0 when the key is missing.
            json.put("x_token_issued_at", xTokenIssuedAt)
            return json.toString()
        } catch (e: JSONException) {
            // Turns the checked JSONException into an unchecked exception, so callers of toJson
            // need not handle it.
            throw RuntimeException("Json serialization has failed")
        }
    }

    /**
     * All 21 properties take part, including body, eTag and retrievalTime, so two objects with the
     * same profile but different raw text or retrieval time are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is UserInfo2 &&
                body == other.body &&
                eTag == other.eTag &&
                retrievalTime == other.retrievalTime &&
                uidValue == other.uidValue &&
                displayName == other.displayName &&
                normalizedDisplayLogin == other.normalizedDisplayLogin &&
                primaryAliasType == other.primaryAliasType &&
                nativeDefaultEmail == other.nativeDefaultEmail &&
                avatarUrl == other.avatarUrl &&
                isAvatarEmpty == other.isAvatarEmpty &&
                socialProviderCode == other.socialProviderCode &&
                hasPassword == other.hasPassword &&
                yandexoidLogin == other.yandexoidLogin &&
                isBetaTester == other.isBetaTester &&
                hasPlus == other.hasPlus &&
                hasMusicSubscription == other.hasMusicSubscription &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                birthday == other.birthday &&
                xTokenIssuedAt == other.xTokenIssuedAt &&
                displayLogin == other.displayLogin
    }

    /**
     * Folds the same fields as equals, in the same order, using the multiplier 31; Kotlin's
     * hashCode() on a null String gives 0, and booleans count as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = body?.hashCode() ?: 0
        result = 31 * result + eTag.hashCode()
        result = 31 * result + retrievalTime
        result = 31 * result + uidValue.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + normalizedDisplayLogin.hashCode()
        result = 31 * result + primaryAliasType
        result = 31 * result + nativeDefaultEmail.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + (if (isAvatarEmpty) 1 else 0)
        result = 31 * result + socialProviderCode.hashCode()
        result = 31 * result + (if (hasPassword) 1 else 0)
        result = 31 * result + yandexoidLogin.hashCode()
        result = 31 * result + (if (isBetaTester) 1 else 0)
        result = 31 * result + (if (hasPlus) 1 else 0)
        result = 31 * result + (if (hasMusicSubscription) 1 else 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + birthday.hashCode()
        result = 31 * result + xTokenIssuedAt
        result = 31 * result + displayLogin.hashCode()
        return result
    }


    /**
     * Prints every property, including the full raw body.
     */
    override fun toString(): String {
        return "UserInfo(" +
                "body=${body}, " +
                "eTag=${eTag}, " +
                "retrievalTime=${retrievalTime}, " +
                "uidValue=${uidValue}, " +
                "displayName=${displayName}, " +
                "normalizedDisplayLogin=${normalizedDisplayLogin}, " +
                "primaryAliasType=${primaryAliasType}, " +
                "nativeDefaultEmail=${nativeDefaultEmail}, " +
                "avatarUrl=${avatarUrl}, " +
                "isAvatarEmpty=${isAvatarEmpty}, " +
                "socialProviderCode=${socialProviderCode}, " +
                "hasPassword=${hasPassword}, " +
                "yandexoidLogin=${yandexoidLogin}, " +
                "isBetaTester=${isBetaTester}, " +
                "hasPlus=${hasPlus}, " +
                "hasMusicSubscription=${hasMusicSubscription}, " +
                "firstName=${firstName}, " +
                "lastName=${lastName}, " +
                "birthday=${birthday}, " +
                "xTokenIssuedAt=${xTokenIssuedAt}, " +
                "displayLogin=${displayLogin}" +
                ")"
    }

    /**
     * Named Parser2, which is how cacheKey reaches makeCacheKey.
     */
    companion object Parser2 {
        @Throws(JSONException::class)
        fun parse(json: String, retrievalTime: Int): UserInfo2 {
            // A plain parse has no eTag; the given text is kept as body.
            return fromJsonObject(JSONObject(json), json, retrievalTime, null)
        }

        /**
         * Parses a json string with possible eTag prefix.
         *
         * @param json String to parse
         * @param eTagWithPrefix If null then no eTag. Prefix is retrieval time, followed by ":", and then eTag
         *
         * @return Parsed object
         */
        @Throws(JSONException::class)
        fun parseWithPrefix(json: String, eTagWithPrefix: String?): UserInfo2 {
            // These defaults stay in place when the prefix is null, has no colon, or starts with a
            // colon.
            var eTag: String? = null
            var retrievalTime = 0
            if (eTagWithPrefix != null) {
                val delimiterPosition = eTagWithPrefix.indexOf(':')
                // Splits at the first colon only. For "1500:abc" the position is 4, giving time
                // 1500 and eTag "abc". For "12:a:b" the eTag is "a:b". For "1500:" the eTag stays
                // null. For ":abc" the position is 0, so both values stay at their defaults.
                if (delimiterPosition > 0) {
                    val retrievalTimeStr = eTagWithPrefix.substring(0, delimiterPosition)
                    if (delimiterPosition + 1 < eTagWithPrefix.length) {
                        eTag = eTagWithPrefix.substring(delimiterPosition + 1)
                    }

                    // Use try-catch since value can be broken
                    try {
                        val retrievalTimeParsed = retrievalTimeStr.toInt()
                        // Negative times are dropped, so "-5:x" gives time 0 and eTag "x".
                        // Non-numeric text throws NumberFormatException, which is caught; the time
                        // stays 0, but the eTag taken above is kept.
                        if (retrievalTimeParsed >= 0) {
                            retrievalTime = retrievalTimeParsed
                        }
                    } catch (e: NumberFormatException) {
                        // Do nothing
                    }
                }
            }

            // Throws json exception if there is error
            return fromJsonObject(JSONObject(json), json, retrievalTime, eTag)
        }

        /**
         * uid, display_name, primary_alias_type and avatar_url use get*, so a missing key throws
         * JSONException. optString(key, null) gives null for an absent key. The one-argument
         * optString used for firstname, lastname and birthday gives an empty string instead.
         * Missing flags read as false, and a missing x_token_issued_at reads as 0. body is stored
         * as given without being checked against data, and toJson later returns it.
         */
        @Throws(JSONException::class)
        fun fromJsonObject(data: JSONObject, body: String, retrievalTime: Int, eTag: String?): UserInfo2 {
            return UserInfo2(
                body,
                eTag,
                retrievalTime,
                data.getLong("uid"),
                data.getString("display_name"),
                data.optString("normalized_display_login", null),
                data.getInt("primary_alias_type"),
                data.optString("native_default_email", null),
                data.getString("avatar_url"),
                data.optBoolean("is_avatar_empty"),
                data.optString("social_provider", null),
                data.optBoolean("has_password"),
                data.optString("yandexoid_login", null),
                data.optBoolean("is_beta_tester"),
                data.optBoolean("has_plus"),
                data.optBoolean("has_music_subscription"),
                data.optString("firstname"),
                data.optString("lastname"),
                data.optString("birthday"),
                data.optInt("x_token_issued_at"),
                data.optString("display_login", null)
            )
        }

        /**
         * Format is the decimal retrievalTime, a colon, then whatever StringUtils2.wrapValue
         * returns for the eTag.
         */
        fun makeCacheKey(retrievalTime: Int, eTag: String?) =
            "$retrievalTime:${StringUtils2.wrapValue(eTag)}"
    }
}
