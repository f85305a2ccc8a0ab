/*
 * Lets the user pick one of the suggested existing accounts during registration, or go on to
 * register a new one. newInstance stores the list in the fragment arguments, and onCreate reads it
 * back, so it is rebuilt from those arguments when the fragment is recreated. With an empty list
 * the screen shows a message and a next button. Otherwise a RecyclerView shows each account's
 * login and avatar, and an always-visible menu item offers registration instead. Tapping a row
 * passes the track and the account to the view model. Both the next button and the menu item
 * report a skip and send the track to the registration router.
 */
package com.yandex.pass.domik.suggested;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.pass.R;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.analytics.DomikReporter.ScreenType;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.task.CancellationToken;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.app.util.ViewUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuggestAccountsFragment extends BaseTrackFragment<SuggestedAccountViewModel, RegTrack> {

    public static final String CLASS_NAME = "com.yandex.pass.a.t.i.v.a";

    /**
     * The suggested list is stored as parcelables in the arguments bundle under this key.
     */
    private static final String KEY_ACCOUNTS_SUGGESTED = "suggested_accounts";

    /**
     * The list is assigned in onCreate, and reportResumed, onViewCreated and onCreateOptionsMenu
     * all call methods on it.
     */
    public List<SuggestedAccount> accounts;
    /**
     * The rows use this image loading client to fetch avatars.
     */
    public ImageLoadingClient authRouter;
    /**
     * The list is kept so onDestroyView can detach the adapter.
     */
    public RecyclerView recyclerView;
    public CancellationToken avatarRequest;

    public static SuggestAccountsFragment newInstance(RegTrack regTrack, List<SuggestedAccount> accounts) {
        SuggestAccountsFragment fragment = BaseTrackFragment.newInstance(regTrack, SuggestAccountsFragment::new);
        // Bundle.putParcelableArrayList takes only an ArrayList, so the list is copied into one;
        // later changes to the caller's list do not reach the arguments.
        AccountFactory.checkNotNull(fragment.getArguments()).putParcelableArrayList(KEY_ACCOUNTS_SUGGESTED, new ArrayList<>(accounts));
        return fragment;
    }

    private void onSkipClicked(View view) {
        // Performs the same steps as the menu skip action; the next button uses it when no
        // accounts were suggested.
        eventReporter.reportSkip(getStep());
        getDomikComponent().getRegRouter().proceedToRegistration(currentTrack);
    }

    @Override
    public SuggestedAccountViewModel createViewModel(Component component){
        setHasOptionsMenu(true);
        return getDomikComponent().getSuggestedAccountViewModel();
    }

    @Override
    public boolean isCurrentStep(String fragmentName) {
        return false;
    }

    @Override
    public ScreenType getStep() {
        return ScreenType.SUGGEST_ACCOUNT;
    }

    @Override
    public void reportResumed() {
        // The number of suggestions is added to the screen-opened event, so three accounts give
        // count "3" and an empty list gives "0".
        eventReporter.reportScreenOpened(ScreenType.SUGGEST_ACCOUNT,
                                         Collections.singletonMap("count", String.valueOf(
                                                 accounts.size())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Reads back the list that newInstance stored. onCreate runs before onCreateView and
        // onViewCreated, so accounts is already set when they test it.
        accounts = AccountFactory.checkNotNull(arguments).getParcelableArrayList(KEY_ACCOUNTS_SUGGESTED);
        authRouter = ComponentHolder.get().getImageLoadingClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_registration_suggestions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler);

        TextView textMessage = view.findViewById(R.id.text_message);
        Space space = view.findViewById(R.id.space_top);

        // Empty list: show the no-suggestions text, hide the list, show the top space, and wire
        // the next button to the skip path.
        if (accounts.isEmpty()) {
            textMessage.setText(R.string.passport_account_suggest_empty_text);
            recyclerView.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);

            nextButton.setOnClickListener(this::onSkipClicked);
        } else {
            // Non-empty list: hide the next button, offer registration through the menu item, and
            // show one vertical row per account.
            textMessage.setText(R.string.passport_account_suggest_multiple_text);
            nextButton.setVisibility(View.GONE);
            textMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new SuggestedAccountsAdapter(accounts));
        }
        // The suggestions mode is reported on every view creation, whether or not the list is
        // empty.
        eventReporter.reportSuggestionsShown(currentTrack.getSuggestionsMode());
        // Hides the soft keyboard for the new view.
        ViewUtils2.hideKeyboard(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The registration item is added only when rows are shown; with an empty list the next
        // button takes its place.
        if(!accounts.isEmpty()) {
            // The item is created in code with the skip id so onOptionsItemSelected handles it,
            // and SHOW_AS_ACTION_ALWAYS keeps it in the app bar instead of the overflow.
            menu.add(0, R.id.action_skip, 0, R.string.passport_account_suggest_multiple_reg_button)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_skip) {
            eventReporter.reportSkip(getStep());
            getDomikComponent().getRegRouter().proceedToRegistration(currentTrack);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the fragment-level request when the view goes; detaching the adapter recycles
        // the rows, which cancels their own requests.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (avatarRequest != null) {
            avatarRequest.cancel();
            avatarRequest = null;
        }
        super.onDestroyView();
    }

    /**
     * Each row holder keeps its bound account and pending avatar request in mutable fields,
     * because a recycled holder is rebound to other accounts.
     */
    private class SuggestedAccountViewHolder extends RecyclerView.ViewHolder {

        public final CircleImageView avatarView;
        public final TextView loginView;
        public SuggestedAccount account;
        public CancellationToken avatarRequest;

        public SuggestedAccountViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.image_avatar);
            loginView = itemView.findViewById(R.id.text_login);
            // The listener is set once per holder and reads the account field only at click time,
            // so it always acts on the account currently bound.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            eventReporter.reportExistingSuggestionSelected();
            viewModel.onAccountSelected(currentTrack, account);
        }

        public void bind(SuggestedAccount account) {
            // The account is stored here so the click handler can pass it to the view model.
            this.account = account;
            loginView.setText(account.getLogin());

            // Cancels the request left from a previous binding, so its avatar cannot overwrite
            // this row when it finishes.
            if (avatarRequest != null) {
                avatarRequest.cancel();
            }
            // The placeholder is set at once, so the row does not keep showing the previous
            // account's avatar while the new one loads.
            avatarView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                                        R.drawable.passport_next_avatar_placeholder,
                                                                        requireContext().getTheme()));

            // On success the bitmap replaces the placeholder; on failure the error is logged and
            // the placeholder stays. The token is kept so a later bind or recycle can cancel the
            // load.
            avatarRequest = authRouter.load(account.getAvatarUrl()).toTask().subscribe(
                    bitmap -> avatarView.setImageBitmap(bitmap),
                    error -> Logger2.error("Load avatar failed", error)
            );
        }
    }

    private class SuggestedAccountsAdapter extends RecyclerView.Adapter<SuggestedAccountViewHolder> {

        public final List<SuggestedAccount> accounts;

        /**
         * The adapter keeps a reference to the fragment's list, not a copy of it.
         */
        public SuggestedAccountsAdapter(List<SuggestedAccount> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        @Override
        public SuggestedAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestedAccountViewHolder(LayoutInflater.from(parent.getContext())
                                                          .inflate(R.layout.passport_item_suggested_account, parent, false));
        }

        @Override
        public void onBindViewHolder(SuggestedAccountViewHolder holder, int position) {
            // position indexes the list directly and is kept in range by getItemCount.
            holder.bind(accounts.get(position));
        }

        @Override
        public void onViewRecycled(SuggestedAccountViewHolder holder) {
            // Cancelling here stops a finished load from setting a bitmap on a view that now shows
            // another account. Setting the field to null lets the next bind skip the cancel.
            if (holder.avatarRequest != null) {
                holder.avatarRequest.cancel();
                holder.avatarRequest = null;
            }
            super.onViewRecycled(holder);
        }

    }

}
