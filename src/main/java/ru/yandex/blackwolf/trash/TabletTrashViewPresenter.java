/*
 * Tablet layout variant of the trash presenter: it hides the clear_trash view and shows the text
 * inside the action bar title, formatted with the trash_title_and_size string.
 */
package ru.yandex.blackwolf.trash;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;

public class TabletTrashViewPresenter extends TrashViewPresenter {
    @BindView(R.id.clear_trash) View clearTrash;
    private final ActionBar actionBar;

    public TabletTrashViewPresenter(AppCompatActivity activity) {
        super(activity);
        this.actionBar = ActionBarUtils.getActionBar(activity);
        // Binding must come before the next line, which dereferences the clearTrash field that
        // binding assigns.
        ButterKnife.bind(this, activity);
        this.clearTrash.setVisibility(View.GONE);
    }

    @Override
    protected void showText(String text) {
        this.actionBar.setTitle(this.activity.getString(R.string.trash_title_and_size, text));
    }
}
