/*
 * Shows a bottom sheet of apps that can handle a mailto link and opens the one the user picks.
 * Once the view exists, loadMailApps queries the package manager, drops duplicate packages and
 * hands the result to the adapter. A tap reaches startIntent through ItemSelectedLambda. When no
 * app matches, the sheet launches the email-app selector and dismisses itself instead. startIntent
 * serves both paths and turns a missing activity into a logged error and a short toast.
 */
package com.yandex.pass.ui.clicks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.account.Logger2
import com.yandex.pass.auth.ui.BottomSheetFragment

internal class OpenWithFragmentDialog : BottomSheetFragment() {
    private val adapter = OpenWithAdapter(ItemSelectedLambda(this))
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.passport_dialog_open_with, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler)
        // Four columns, so six apps, for example, fill one full row and a second row of two.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.adapter = adapter
        loadMailApps()
    }

    private fun getAppLabel(info: ResolveInfo): String {
        val packageManager = requireContext().packageManager
        // Dots become spaces, so a label such as "Mail.App" shows as "Mail App".
        return packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
            .replace('.', ' ')
    }

    // проверяем, что есть варианты приложений open with
    private fun loadMailApps() {
        try {
            // The address only gives the mailto query a concrete target; which apps match depends
            // on the scheme and the SENDTO action.
            val mailtoUri = "noreply@mail.example"
            val address = Uri.fromParts("mailto", mailtoUri, null)
            val clickIntent = Intent(Intent.ACTION_SENDTO, address)
            val packageManager = requireContext().packageManager
            val apps = packageManager.queryIntentActivities(clickIntent, 0)
            // An app with several mailto activities would otherwise appear several times;
            // distinctBy keeps only the first match per package.
            if (apps.isEmpty()) launchMailSelector()
            else adapter.updateItems(
                apps
                    .distinctBy { it.activityInfo.packageName }
                    .map {
                        OpenWithItem(
                            packageName = it.activityInfo.packageName,
                            name = getAppLabel(it),
                            icon = it.loadIcon(packageManager)
                        )
                    }
            )
        } catch (t: ActivityNotFoundException) {
            Logger2.logError("chooseMailAppClient()", t)
            launchMailSelector()
        }
    }

    // если не нашли конкретно предложение с mailto, надо открыть просто селектор-оверлей
    private fun launchMailSelector() {
        // Selector intent for the main entry of apps in the email category, used when no mailto
        // handler is listed.
        val mailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        startIntent(mailIntent)
        dismiss()
    }

    internal fun startIntent(intent: Intent?) {
        intent ?: return
        // The target starts in a new task, and any existing task for it is cleared first.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        try {
            startActivity(intent)
        } catch (t: ActivityNotFoundException) {
            Logger2.logError("Failed to start activity", t)
            Toast.makeText(requireContext(), R.string.passport_error_unknown, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private val TAG: String = OpenWithFragmentDialog::class.java.canonicalName!!
        /**
         * Attaches an empty arguments bundle; the dialog reads no arguments itself.
         */
        fun newInstance(): OpenWithFragmentDialog {
            val args = Bundle()
            val fragment = OpenWithFragmentDialog()
            fragment.arguments = args
            return fragment
        }

        fun getTag() = TAG
    }
}
