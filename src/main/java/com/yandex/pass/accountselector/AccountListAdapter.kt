/*
 * Shows master accounts as RecyclerView rows: setAccounts replaces the backing list, and each view
 * holder fills in a placeholder avatar, a Plus background, the names and a social icon. Clicks
 * pass the bound account to the constructor callbacks. An avatar comes from the image loader's
 * cache at once, or from a cancellable download whose token the holder keeps. That token is
 * cancelled on rebind and on recycle, so a late bitmap cannot land on a reused row. The companion
 * object maps account types, provider codes and email domains to resources.
 */
package com.yandex.pass.accountselector

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pass.R
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.internal.network.image.ImageLoadingClient
import com.yandex.pass.task.CancellationToken
import com.yandex.pass.task.ResultCallback
import android.graphics.Bitmap
import de.hdodenhof.circleimageview.CircleImageView

class AccountListAdapter(
    private val imageLoader: ImageLoadingClient,
    private val onAccountClick: (MasterAccount) -> Unit,
    private val onAccountLongClick: (MasterAccount) -> Unit
) :
    RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    /**
     * The adapter owns this list; newItems are copied in, so later changes to the caller's list
     * show only after another setAccounts call.
     */
    private val accounts: MutableList<MasterAccount> = mutableListOf()

    fun setAccounts(newItems: List<MasterAccount>) {
        accounts.clear()
        accounts.addAll(newItems)
        // Redraws every row, because no diff between the old and new items is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.passport_item_account, parent, false)
        return AccountViewHolder(view)
    }

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) =
        holder.bind(accounts[position])

    override fun onViewRecycled(holder: AccountViewHolder) {
        // Stops a pending download so it cannot set a bitmap on a view that is about to show
        // another account.
        holder.avatarTask?.cancel()
        super.onViewRecycled(holder)
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView: CircleImageView = itemView.findViewById(R.id.image_avatar)
        val avatarBackground: View = itemView.findViewById(R.id.image_avatar_background)
        val primaryNameView: TextView = itemView.findViewById(R.id.text_primary_display_name)
        val secondaryNameView: TextView = itemView.findViewById(R.id.text_secondary_display_name)
        val socialIconView: ImageView = itemView.findViewById(R.id.image_social)
        /**
         * The listeners set in init read this at click time, so one pair of listeners serves
         * whatever account the holder is bound to at that moment.
         */
        lateinit var displayedAccount: MasterAccount
        /**
         * Token of the latest avatar download started by bind; it stays set after the load ends.
         */
        var avatarTask: CancellationToken? = null

        init {
            itemView.setOnClickListener { onAccountClick(displayedAccount) }
            itemView.setOnLongClickListener { onAccountLongClick(displayedAccount); true }
        }

        fun bind(masterAccount: MasterAccount) {
            displayedAccount = masterAccount
            // Cancels the previous account's download first, so its bitmap cannot overwrite this
            // account's avatar.
            avatarTask?.cancel()

            val type = masterAccount.getAccountType()
            val placeholder = AccountIconResolver.findAvatarRes(masterAccount)
            // The placeholder goes in before any real avatar, so a recycled row never keeps the
            // previous account's image.
            avatarView.setImageResource(placeholder)

            if (masterAccount.hasPlus()) {
                avatarBackground.setBackgroundResource(R.drawable.passport_plus_circle_background)
            } else {
                // Cleared explicitly because a recycled view may still carry the Plus background.
                avatarBackground.setBackgroundDrawable(null)
            }

            // Account types 10 and 12 keep the placeholder avatar
            if (type != 10 && type != 12) {
                val avatarUrl = masterAccount.getAvatarUrl()
                // Loads only when the account reports a non-empty avatar and the URL is non-empty;
                // otherwise the placeholder stays.
                if (!masterAccount.isAvatarEmpty() && !TextUtils.isEmpty(avatarUrl)) {
                    val avatar = imageLoader.getCachedBitmap(avatarUrl!!)
                    if (avatar != null) {
                        avatarView.setImageBitmap(avatar)
                    } else {
                        // On success the bitmap goes into the same avatarView; a failure is only
                        // logged, so the placeholder remains.
                        avatarTask = imageLoader.load(avatarUrl).toTask().subscribe(
                            ResultCallback { avatar: Bitmap -> avatarView.setImageBitmap(avatar) },
                            AvatarLoadFailureLogger
                        )
                    }
                }
            }

            primaryNameView.text = masterAccount.getPrimaryDisplayName()

            val socialProviderCode = masterAccount.getSocialProviderCode()
            // This is null when the code is missing from the table; an entry of 0, as for yh, ra
            // and ms, also means there is no title.
            val socialProviderName = socialTitles[socialProviderCode]

            // The secondary line prefers the account's own secondary name, then the provider
            // title, and is hidden when neither exists.
            if (masterAccount.getSecondaryDisplayName() != null) {
                secondaryNameView.text = masterAccount.getSecondaryDisplayName()
                secondaryNameView.visibility = View.VISIBLE
            } else if (socialProviderName != null && socialProviderName > 0) {
                secondaryNameView.setText(socialProviderName)
                secondaryNameView.visibility = View.VISIBLE
            } else {
                secondaryNameView.visibility = View.GONE
            }

            val socialIconRes = AccountIconResolver.findSocialIconRes(masterAccount)

            if (socialIconRes > 0) {
                socialIconView.setImageResource(socialIconRes)
            } else {
                // Cleared so a recycled row does not keep the icon of an account that has none.
                socialIconView.setImageBitmap(null)
            }
        }
    }

    companion object AccountIconResolver {

        /**
         * Maps a provider code to a small icon; an entry of 0 means no icon, and callers treat it
         * the same as a missing key.
         */
        private val socialIcons = mapOf(
            "fb" to R.drawable.passport_mini_fb,
            "tw" to R.drawable.passport_mini_tw,
            "mr" to R.drawable.passport_mini_mail,
            "gg" to R.drawable.passport_mini_google,
            "ok" to R.drawable.passport_mini_ok,
            "vk" to R.drawable.passport_mini_vk,
            "yh" to 0,
            "ra" to 0,
            "ms" to 0
        )

        private val socialTitles = mapOf(
            "fb" to R.string.passport_am_social_fb,
            "tw" to R.string.passport_am_social_twitter,
            "mr" to R.string.passport_am_social_mailru,
            "gg" to R.string.passport_am_social_google,
            "ok" to R.string.passport_am_social_ok,
            "vk" to R.string.passport_am_social_vk,
            "yh" to 0,
            "ra" to 0,
            "ms" to 0
        )

        /**
         * Maps the domain part of a type 12 login to an avatar; the match is exact, so a different
         * case or a subdomain falls back to the placeholder.
         */
        private val domainAvatars = mapOf(
            "rambler.ru" to R.drawable.passport_avatar_rambler,
            "mail.ru" to R.drawable.passport_avatar_mailru,
            "outlook.com" to R.drawable.passport_avatar_outlook,
            "gmail.com" to R.drawable.passport_avatar_google
        )

        @DrawableRes
        private fun findAvatarRes(acc: MasterAccount): Int {
            val type = acc.getAccountType()

            // Type 10 gets this fixed drawable, and bind never replaces it with a downloaded
            // avatar.
            if (type == 10) {
                return R.drawable.passport_avatar_phonish
            }

            // Type 12 accounts get an avatar picked by the domain after '@'
            if (type == 12) {
                val login = acc.getPrimaryDisplayName()
                val at = login.indexOf('@')
                if (at > -1) {
                    val domain = login.substring(at + 1)
                    return domainAvatars[domain] ?: R.drawable.passport_next_avatar_placeholder
                }
            }

            return R.drawable.passport_next_avatar_placeholder
        }

        @DrawableRes
        private fun findSocialIconRes(masterAccount: MasterAccount): Int {
            // Only type 6 accounts show a social icon; every other type returns 0, which bind
            // treats as no icon.
            if (masterAccount.getAccountType() != 6) {
                return 0
            }

            val socialProviderCode = masterAccount.getSocialProviderCode()

            return socialIcons[socialProviderCode] ?: 0
        }
    }
}
