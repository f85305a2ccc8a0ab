package com.yandex.pass.core.ui.social

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.yandex.pass.account.FilterConfig
import com.yandex.pass.account.SocialConfiguration
import com.yandex.pass.api.PassportSocialConfiguration

/**
 * Fills the identifier screen's row of social sign-in buttons: one button a provider, each tagged
 * with its configuration, and a last button that starts registration. The filter may exclude
 * social accounts; then only the registration button is shown.
 */
class SocialAuthController(
    private val container: ViewGroup,
    filter: FilterConfig,
    socialAuthorizationEnabled: Boolean
) {
    private var onSocialClick: View.OnClickListener? = null
    private var onRegistrationClick: View.OnClickListener? = null

    init {
        if (socialAuthorizationEnabled && !filter.excludeSocial) {
            for (provider in PROVIDERS) {
                val configuration = SocialConfiguration.forConfiguration(provider)
                container.addView(Button(container.context).apply {
                    text = configuration.code
                    tag = configuration
                    setOnClickListener { onSocialClick?.onClick(it) }
                })
            }
        }
        container.addView(Button(container.context).apply {
            setText(com.yandex.pass.R.string.passport_auth_reg_button)
            setOnClickListener { onRegistrationClick?.onClick(it) }
        })
    }

    fun setOnSocialClickListener(listener: View.OnClickListener) {
        onSocialClick = listener
    }

    fun setOnRegistrationClickListener(listener: View.OnClickListener) {
        onRegistrationClick = listener
    }

    /** The configuration of a button this controller made. */
    fun getSocialConfiguration(socialButton: View): SocialConfiguration = socialButton.tag as SocialConfiguration

    private companion object {
        val PROVIDERS = listOf(
            PassportSocialConfiguration.SOCIAL_VKONTAKTE,
            PassportSocialConfiguration.SOCIAL_FACEBOOK,
            PassportSocialConfiguration.SOCIAL_TWITTER,
            PassportSocialConfiguration.SOCIAL_ODNOKLASSNIKI,
            PassportSocialConfiguration.SOCIAL_MAILRU,
            PassportSocialConfiguration.SOCIAL_GOOGLE
        )
    }
}
