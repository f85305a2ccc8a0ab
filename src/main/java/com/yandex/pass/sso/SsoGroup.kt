/*
 * Ordered list of SSO applications; SsoBootstrapSync tries them in list order.
 */
package com.yandex.pass.sso

internal data class SsoGroup(val applications: List<SsoApplication>)
