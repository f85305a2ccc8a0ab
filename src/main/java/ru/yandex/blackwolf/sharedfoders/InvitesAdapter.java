/*
 * Shows each invite from a typed cursor as a row with a message and accept and reject buttons, and
 * forwards button clicks to an InviteActionListener. newTypedView inflates the row, binds a
 * ViewHolder and makes the adapter the click listener of both buttons. bindTypedView fills the
 * message and stamps each button with the cursor position. onClick reads that position back to
 * fetch the invite and calls the listener, so setListener must be called before any click.
 */
package ru.yandex.blackwolf.sharedfoders;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.util.TypedCursorAdapter;

public class InvitesAdapter extends TypedCursorAdapter<DiskContracts.InviteCursor> implements View.OnClickListener {

    /**
     * Each callback gets the item that getTypedItem returns for the clicked row's position.
     */
    public interface InviteActionListener {
        void onAccept(DiskContracts.InviteCursor inviteCursor);
        void onReject(DiskContracts.InviteCursor inviteCursor);
    }

    /**
     * The annotated fields are filled by ButterKnife.bind through the generated ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.btn_reject) View reject;
        @BindView(R.id.btn_accept) View accept;
        @BindView(R.id.message) TextView message;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private InviteActionListener listener;

    public InvitesAdapter(Context context) {
        super(context, DiskContracts.InviteCursor.class);
    }

    @Override
    public View newTypedView(Context context, DiskContracts.InviteCursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.i_invite, parent, false);

        ViewHolder holder = new ViewHolder(view);
        // All rows' buttons share this adapter as their click listener, and onClick tells accept
        // from reject by view id.
        holder.accept.setOnClickListener(this);
        // Keyed tags are stored apart from the plain tag, which bindTypedView overwrites with the
        // row position and onClick reads.
        holder.accept.setTag(R.id.btn_accept, holder);

        holder.reject.setOnClickListener(this);
        holder.reject.setTag(R.id.btn_accept, holder);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindTypedView(View view, Context context, DiskContracts.InviteCursor cursor) {
        // Relies on newTypedView having stored the ViewHolder as the row's plain tag.
        ViewHolder holder = (ViewHolder) view.getTag();

        int text;
        // Read-only invites get a different description template; both templates take the owner
        // and the folder name, in that order.
        if (cursor.isReadonly()) {
            text = R.string.shared_folder_invite_description_readonly;
        } else {
            text = R.string.shared_folder_invite_description;
        }

        // Owner and display name are HTML-escaped before substitution, so markup in the string
        // resource is rendered while markup in the data shows as text; for example an owner "a<b"
        // goes in as "a&lt;b".
        Spanned fromHtml = Html.fromHtml(
                String.format(context.getString(text),
                TextUtils.htmlEncode(cursor.getOwner()),
                TextUtils.htmlEncode(cursor.getDisplayName())));
        holder.message.setText(fromHtml);

        // The position is stored as a boxed Integer plain tag and replaced on each bind, so a
        // recycled row's buttons map to the row they currently show.
        final int position = cursor.getPosition();
        holder.accept.setTag(position);
        holder.reject.setTag(position);
    }

    public void setListener(InviteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the Integer set in bindTypedView, or the cast fails. The listener must be set
        // before the first click.
        DiskContracts.InviteCursor invite = getTypedItem((int) view.getTag());
        // Dispatch is by view id; a click from any other view throws.
        switch (view.getId()) {
            case R.id.btn_accept:
                listener.onAccept(invite);
                break;

            case R.id.btn_reject:
                listener.onReject(invite);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }
}
