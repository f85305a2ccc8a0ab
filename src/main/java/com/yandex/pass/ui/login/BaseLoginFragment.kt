/*
 * Runs a login entry screen for a track-based flow. It fills the login field and a horizontal
 * suggestion list from the current track, checks the typed login through the view model's
 * LoginValidationViewModel, and hands the trimmed login to the subclass's sendLogin. Helper
 * listeners in this package drive it: edits cancel and restart validation, and the state observer
 * updates the indicator and the error text. The listeners share progressActive: a submit that
 * arrives before the state is VALID sets it, and the observer submits once VALID arrives.
 */
package com.yandex.pass.ui.login

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.a.t.i.passwordcreation.SuggestionAdapter
import com.yandex.pass.core.util.StringUtil
import com.yandex.pass.app.util.ViewUtils2
import com.yandex.pass.auth.domik.BaseTrack
import com.yandex.pass.authflow.LoginValidationViewModel
import com.yandex.pass.authflow.LoginValidationViewModel.ValidationState
import com.yandex.pass.internal.widget.LoginValidationIndicator
import com.yandex.pass.ui.common.ImeDoneListener
import com.yandex.pass.ui.common.TextWatcherAdapter
import com.yandex.pass.ui.common.TextWatcherRegistry

/**
 * V must be both a BaseTrackViewModel and a HasLoginViewModel, so the fragment and its helpers can
 * reach the login validator through viewModel.
 */
abstract class BaseLoginFragment<V, T> : BaseTrackFragment<V, T>()
        where V : BaseTrackViewModel,
              V : BaseLoginFragment.HasLoginViewModel,
              T : BaseTrack {
    interface HasLoginViewModel {
        fun getLoginViewModel(): LoginValidationViewModel
    }

    protected lateinit var errorText2: TextView
    // Set while a submit is waiting for the login validation to finish.
    internal var progressActive = false
    lateinit var editLogin: AppCompatEditText
        private set
    internal lateinit var indicatorLoginValidation: LoginValidationIndicator
    protected lateinit var recyclerSuggestions: RecyclerView
    /**
     * A tap on a suggestion goes through LoginSuggestionListener, which writes the suggestion into
     * the login field.
     */
    private val suggestionsAdapter = SuggestionAdapter(LoginSuggestionListener(this))
    /**
     * Attached to editLogin in onViewCreated; its LoginClearListener callbacks cancel pending
     * validation on each edit and later start a new availability check.
     */
    private val clearController = TextWatcherRegistry(LoginClearListener(this))

    /**
     * Lets the package's listener classes read the inherited errorText, which they use for
     * validation errors.
     */
    internal val errorTextView: TextView
        get() = errorText

    internal val currentViewModel: V
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.passport_fragment_domik_registration_login, container, false)

    /**
     * The observer is registered with the fragment itself as owner, so it is not removed along
     * with the view; removing it here keeps a recreated view from getting a second observer.
     */
    override fun onDestroyView() {
        viewModel.getLoginViewModel().getState().removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorText2 = view.findViewById(R.id.text_message)

        nextButton.setOnClickListener(SubmitClickListener(this))

        editLogin = view.findViewById(R.id.edit_login)
        editLogin.addTextChangedListener(TextWatcherAdapter(PhoneTextWatcher<Any>(this)))
        editLogin.setOnEditorActionListener(ImeDoneListener {
            hideKeyboard(editLogin)
            dispatchValidationState()
        })

        val drawable = ColorDrawable()
        // A blank end drawable, 48dp wide and 1px high, reserves a strip at the end of the field,
        // so typed text stops before that strip.
        drawable.setBounds(0, 0, ViewUtils2.dpToPx(requireContext(), 48), 1)
        TextViewCompat.setCompoundDrawablesRelative(editLogin, null, null, drawable, null)

        clearController.attach(editLogin)
        indicatorLoginValidation = view.findViewById(R.id.indicator_login_validation)

        recyclerSuggestions = view.findViewById(R.id.recycler_login_suggestions)
        recyclerSuggestions.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerSuggestions.adapter = suggestionsAdapter
        // Suggestions come from the track, and the list is hidden when the track has none.
        suggestionsAdapter.setItems(currentTrack.loginSuggestions)
        if (currentTrack.loginSuggestions.isEmpty()) {
            recyclerSuggestions.visibility = View.GONE
        }
        // A login already stored in the track is put back into the field.
        val login = currentTrack.login
        if (!TextUtils.isEmpty(login)) {
            editLogin.setText(login)
        }
        showKeyboard(editLogin)

        viewModel.getLoginViewModel().getState().observe(this, LoginStateObserver(this))

        editLogin.onFocusChangeListener = LoginFocusListener(this)
    }

    protected abstract fun sendLogin(loginValue: String)

    internal fun setLoginText(text: String) {
        editLogin.setText(text)
        eventReporter.reportChangeLogin()
    }

    internal fun submitTrimmedLogin() {
        // Removes every leading and trailing char up to a space, so "  alice\n" becomes "alice".
        // The pending flag is cleared after sendLogin, so a later VALID state does not submit
        // again.
        val currentLogin = editLogin.text.toString().trim { it <= ' ' }
        eventReporter.reportNextPressed()
        sendLogin(currentLogin)
        progressActive = false
    }

    /**
     * Case-sensitive substring match: "login.not_available" belongs to this step, but "LOGIN" does
     * not.
     */
    override fun isCurrentStep(errorCode: String): Boolean =
            errorCode.contains("login", ignoreCase = false)

    /**
     * The result comes back later through the observed state and is handled by LoginStateObserver.
     */
    fun checkLoginAvailability() {
        viewModel.getLoginViewModel().validateLogin(currentTrack, StringUtil.strip(editLogin.text.toString()))
    }

    // Submits right away when the login is already valid, otherwise waits for the validation result.
    fun dispatchValidationState() {
        // A null state value and INVALID both fall into the empty branch, so nothing is submitted.
        // PROGRESS only marks the submit as pending, because a check is already running.
        when (viewModel.getLoginViewModel().getState().value?.result) {
            ValidationState.INDETERMINATE -> {
                progressActive = true
                checkLoginAvailability()
            }
            ValidationState.PROGRESS -> {
                progressActive = true
            }
            ValidationState.VALID -> {
                submitTrimmedLogin()
            }
            else -> {
            }
        }
    }
}
