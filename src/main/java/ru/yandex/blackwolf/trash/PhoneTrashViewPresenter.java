/*
 * Phone layout variant of the trash presenter: showText writes the text into the trash_quota
 * TextView.
 */
package ru.yandex.blackwolf.trash;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;

public class PhoneTrashViewPresenter extends TrashViewPresenter {
    @BindView(R.id.trash_quota) TextView trashQuota;

    public PhoneTrashViewPresenter(AppCompatActivity activity) {
        super(activity);
        // Binding against the window's decor view lets ButterKnife find trash_quota anywhere in
        // the activity layout.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
    }

    @Override
    protected void showText(String text) {
        this.trashQuota.setText(text);
    }
}
