/*
 * Runs a registration screen where the user types both a login and a password. onViewCreated binds
 * the views, wires the watchers, fills the suggestion list and any login already on the track, and
 * chooses which field gets the keyboard. Login edits, whether typed or picked from a suggestion,
 * reach validateLogin through the delayed watcher. The validation result comes back through the
 * loginController state, which ValidationStateObserver observes until onDestroyView removes it.
 * Server errors are routed by code to the login or password error text, and the scroll view then
 * moves to show them.
 */
package com.yandex.pass.a.t.i.passwordcreation

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.authflow.LoginValidationViewModel
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.ui.common.TextWatcherAdapter
import com.yandex.pass.ui.common.TextWatcherRegistry
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.core.util.StringUtil
import com.yandex.pass.app.util.ViewUtils2
import com.yandex.pass.internal.widget.LoginValidationIndicator

abstract class BasePasswordCreationFragment<V, T> : BaseTrackFragment<V, T>()
        where V : BaseTrackViewModel, V: BasePasswordCreationFragment.LoginControllerProvider,
              T: BaseTrack {

     /**
      * The view model must expose a login validator; the type bound on V enforces this.
      */
     interface LoginControllerProvider {
        val loginController: LoginValidationViewModel
    }

     lateinit var textMessage: TextView
     lateinit var editLogin: androidx.appcompat.widget.AppCompatEditText
     lateinit var editPassword: EditText
     lateinit var textErrorLogin: TextView
     lateinit var textErrorPassword: TextView
     lateinit var indicatorLoginValidation: LoginValidationIndicator
     lateinit var recyclerSuggestions: RecyclerView
     /**
      * A tapped suggestion reaches setLogin through SuggestionSelectedListener.
      */
     val suggestionsAdapter = SuggestionAdapter(SuggestionSelectedListener(this))
     /**
      * Becomes active once attached to editLogin in onViewCreated.
      */
     val loginAutoCompleter = TextWatcherRegistry(LoginFieldWatcher(this))

     fun onLoginFocusChanged() {
     }

     abstract fun saveCredentials(login: String, password: String)

     /**
      * Any code containing "login" goes to the login error text and every other code goes to the
      * password error. The scroll is posted so it runs after the shown error has been laid out.
      */
     override fun showError(errors: ErrorMapper, errorCode: String) {
        val textError = if (errorCode.contains("login")) textErrorLogin else textErrorPassword
        textError.setText(errors.getErrorMessage(errorCode))
        textError.visibility = View.VISIBLE
        scrollView?.post(ScrollToErrorRunnable(this, textError))
    }

     override fun isCurrentStep(errorCode: String): Boolean {
        return errorCode.contains("password") || errorCode.contains("login")
    }

     /**
      * Only the password error is hidden here; the login error text is managed by
      * ValidationStateObserver on each state change.
      */
     override fun hideError() {
        textErrorPassword.visibility = View.GONE
    }

     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.passport_fragment_domik_registration_password,
            container,
            false
        )
    }

     override fun onDestroyView() {
        // This removes the observer added in onViewCreated before the views it writes to go away.
        viewModel.loginController.getState().removeObservers(this)
        super.onDestroyView()
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textMessage = view.findViewById(R.id.text_message)
        editPassword = view.findViewById(R.id.edit_password)
        textErrorLogin = view.findViewById(R.id.text_error_login)
        textErrorPassword = view.findViewById(R.id.text_error_password)

        if (savedInstanceState == null) {
            // toggle password visibility on a fresh start
            view.findViewById<View>(R.id.text_input_end_icon).performClick()
        }

        nextButton.setOnClickListener(SubmitClickListener(this))
        editPassword.addTextChangedListener(TextWatcherAdapter(PhoneTextWatcher<Any>(this)))

        editLogin = view.findViewById(R.id.edit_login)
        editLogin.addTextChangedListener(TextWatcherAdapter(CodeTextWatcher<Any>(this)))

        // empty end drawable reserves 48dp after the login text
        val drawable = ColorDrawable()
        drawable.setBounds(0, 0, ViewUtils2.dpToPx(requireContext(), 48), 1)
        TextViewCompat.setCompoundDrawablesRelative(editLogin, null, null, drawable, null)
        // After attaching, the watcher's delayed callback runs validateLogin.
        loginAutoCompleter.attach(editLogin)

        indicatorLoginValidation = view.findViewById(R.id.indicator_login_validation)

        recyclerSuggestions = view.findViewById(R.id.recycler_login_suggestions)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerSuggestions.setLayoutManager(layoutManager)
        recyclerSuggestions.setAdapter(suggestionsAdapter)
        // If the track has no suggestions, the list is filled with nothing and hidden.
        suggestionsAdapter.setItems(currentTrack.loginSuggestions)
        if (currentTrack.loginSuggestions.isEmpty()) {
            recyclerSuggestions.visibility = View.GONE
        }

        val initialLogin = currentTrack.login
        if (!TextUtils.isEmpty(initialLogin)) {
            // The field is set after its watchers are attached, so they also see a prefilled
            // login. The keyboard check below reads the field rather than the track.
            editLogin.setText(initialLogin)
        }

        // The keyboard opens on the field to fill: the login when it is blank, otherwise the password.
        if (TextUtils.isEmpty(editLogin.text)) {
            showKeyboard(editLogin)
        } else {
            showKeyboard(editPassword)
        }

        // Validation states are observed with the fragment as lifecycle owner.
        viewModel.loginController.getState().observe(this, ValidationStateObserver<Any?>(this))

        editLogin.onFocusChangeListener = FocusChangeListener(this)
    }

     /**
      * Setting the text also fires the login watchers, so a picked suggestion is validated like
      * typed input.
      */
     fun setLogin(login: String) {
        editLogin.setText(login)
        eventReporter.reportChangeLogin()
    }

     /**
      * The login is stripped before it is sent. The outcome arrives later through the
      * loginController state, not as a return value.
      */
     fun validateLogin() {
        viewModel.loginController.validateLogin(
            currentTrack,
            StringUtil.strip(editLogin.text.toString())
        )
    }

    companion object {
        @JvmField
        val TAG: String = BasePasswordCreationFragment::class.java.canonicalName!!

        /**
         * Accessors let the helper classes in this package reach the fragment's scroll view and
         * view model.
         */
        fun scrollViewOf(fragment: BasePasswordCreationFragment<*, *>): ScrollView? {
            return fragment.scrollView
        }

        fun viewModelOf(fragment: BasePasswordCreationFragment<*, *>): BaseTrackViewModel {
            return fragment.viewModel
        }
    }
}
