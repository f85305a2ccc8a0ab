/*
 * Builds one container that drives both the activity's support action bar and its window's system
 * UI flags, so one conceal or reveal call reaches both, action bar first and system UI second, in
 * the order they are added.
 */
package ru.yandex.blackwolf.view.bar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.util.Preconditions2;

public class ActivityBars extends Concealable.ConcealableContainer {

    public static ActivityBars create(AppCompatActivity activity) {
        final ActivityBars bars = new ActivityBars();
        // The support action bar is passed through Preconditions2.checkNotNull before it is
        // wrapped.
        final ActionBar actionBar = Preconditions2.checkNotNull(activity.getSupportActionBar());

        bars.add(new ActionBarConcealable(actionBar));
        bars.add(new SystemUiConcealable(activity));

        return bars;
    }

    private static class ActionBarConcealable implements Concealable {

        private final ActionBar actionBar;

        ActionBarConcealable(final ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        @Override
        public void conceal() {
            actionBar.hide();
        }

        @Override
        public void reveal() {
            actionBar.show();
        }

    }

}
