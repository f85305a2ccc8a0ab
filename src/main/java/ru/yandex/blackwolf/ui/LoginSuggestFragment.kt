/*
 * A screen that offers sign-in. It has no title and reports that it cannot scroll up. While it is
 * being created, it asks its screen navigator to show the login suggestion. The login button hands
 * off to the injected RouterPresenter.
 */
package ru.yandex.blackwolf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.screens.ScreenKey

class LoginSuggestFragment : Fragment(), Scrollable {

    @Inject
    lateinit var presenter: RouterPresenter

    override fun canScrollUp(): Boolean {
        return false
    }

    /**
     * Clears the action bar title found for this fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ActionBarController.ActionBarControllerUtil.find(this).setFragmentTitle(this, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists.
        ScreenKey.INSTANCE.getFromFragment(this).viewModel.withFragment(this).createNavigator().showLoginSuggest(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.f_login_suggest, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter must be injected before the first click; otherwise reading the lateinit
        // property throws.
        view.findViewById<View>(R.id.login).setOnClickListener { view1 -> presenter.route()}
    }
}
