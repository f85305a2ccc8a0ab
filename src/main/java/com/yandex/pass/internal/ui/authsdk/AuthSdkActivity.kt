/*
 * Hosts SdkLoginFragment for an SDK sign-in request described by intent extras. buildIntent writes
 * those extras. onCreate checks for a client id, applies the theme stored as an ordinal, and adds
 * the fragment. Any exception during setup is logged and the activity finishes.
 */
package com.yandex.pass.internal.ui.authsdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yandex.pass.R
import com.yandex.pass.account.FilterConfig
import com.yandex.pass.account.Logger2
import com.yandex.pass.account.Uid
import com.yandex.pass.auth.common.BaseActivity
import com.yandex.pass.ui.common.toImmersiveTheme
import com.yandex.pass.auth.common.router.SdkLoginFragment
import com.yandex.pass.api.PassportTheme
import ru.yandex.blackwolf.DiskApplication
import java.util.ArrayList

class AuthSdkActivity : BaseActivity() {

    private var theme: PassportTheme = PassportTheme.LIGHT

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        // This flag lets the catch block call super.onCreate only if it has not already run.
        // Android requires that call before finish.
        var helperInitialized = false
        try {
            val properties = checkNotNull(intent.extras)
            checkNotNull(properties.getString("com.yandex.auth.CLIENT_ID"))
            // The extra indexes PassportTheme.values(). It defaults to 0, the first value. An
            // out-of-range ordinal throws, and the catch block finishes the activity.
            theme = PassportTheme.values()[intent.getIntExtra("com.yandex.pass.THEME", 0)]
            // The theme is set before super.onCreate so it applies when the activity is created.
            setTheme(theme.toImmersiveTheme(this))
            super.onCreate(savedInstanceState)
            helperInitialized = true

            setContentView(R.layout.passport_activity_auth_sdk)

            setTitle("")
            setSupportActionBar(findViewById(R.id.toolbar))
            setupActionBar()
            // The fragment is added only on first creation. After recreation the fragment manager
            // restores it.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, SdkLoginFragment.newInstance(properties))
                    .commit()
            }
        } catch (e: Exception) {
            Logger2.logError("onCreate", e)
            if (!helperInitialized) {
                super.onCreate(savedInstanceState)
            }
            finish()
        }
    }

    companion object {
        fun buildIntent(
            context: Context,
            clientId: String,
            responseType: String,
            accountsFilter: FilterConfig,
            scopes: List<String>?,
            uid: Uid?,
            theme: PassportTheme
        ): Intent {
            return Intent(context, AuthSdkActivity::class.java).apply {
                putExtra("com.yandex.auth.CLIENT_ID", clientId)
                if (scopes != null) {
                    // Copied into an ArrayList because putStringArrayListExtra needs one. Null
                    // scopes leave the key absent.
                    putStringArrayListExtra("com.yandex.auth.SCOPES", ArrayList(scopes))
                }
                putExtra("com.yandex.pass.RESPONSE_TYPE", responseType)
                if (uid != null) {
                    putExtras(uid.toBundle())
                }
                putExtra("com.yandex.pass.ACCOUNTS_FILTER", accountsFilter)
                // Stored as an ordinal, which onCreate reads back to index PassportTheme.values().
                putExtra("com.yandex.pass.THEME", theme.ordinal)
                putExtra("com.yandex.auth.DISALLOW_ACCOUNT_CHANGE", true)
            }
        }
    }
}
