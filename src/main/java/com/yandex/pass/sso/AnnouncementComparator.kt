package com.yandex.pass.sso

/**
 * Orders the apps of one package group for bootstrap: the newest SSO API version first.
 */
internal class AnnouncementComparator : Comparator<SsoApplication> {
    override fun compare(o1: SsoApplication, o2: SsoApplication): Int {
        return o2.ssoApiVersion.compareTo(o1.ssoApiVersion)
    }
}
