/*
 * Opens a themed screen holding only a ConfirmDialogFragment, built from a theme and an
 * Environment passed as extras; missing extras or a missing environment fail at once through
 * checkNotNull.
 */
package com.yandex.pass.internal.ui.tv

import android.os.Bundle
import com.yandex.pass.api.PassportTheme
import com.yandex.pass.account.Environment
import com.yandex.pass.auth.common.BaseActivity
import com.yandex.pass.ui.common.toParanjaTheme
import com.yandex.pass.ui.dialog.ConfirmDialogFragment
import ru.yandex.blackwolf.DiskApplication

internal class AuthInWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        val args = checkNotNull(intent.extras)

        // The stored int indexes PassportTheme.values(), so 0 or an absent extra picks the first
        // theme.
        val theme = args.getInt(ARG_THEME, 0).let {
            PassportTheme.values()[it]
        }

        val environment = checkNotNull(args.getParcelable<Environment>(ARG_ENVIRONMENT))

        setTheme(theme.toParanjaTheme(this))

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    android.R.id.content,
                    ConfirmDialogFragment.newInstance(theme, environment),
                    ConfirmDialogFragment.TAG
                )
                .commit()
        }
    }

    companion object {
        private const val ARG_THEME = "theme"
        private const val ARG_ENVIRONMENT = "environment"
    }
}
