/*
 * Base for trash actions that run one queued operation per selected TrashItem, with subclasses
 * supplying the operation and the analytics event name. The constructor reports that event
 * immediately, choosing the plural name when more than one item is passed.
 */
package ru.yandex.blackwolf.trash;

import java.util.List;

import javax.inject.Inject;

import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.BaseOperationsAction;

public abstract class BaseTrashAction extends BaseOperationsAction<TrashItem> {
    @Inject AnalyticsAgent stats;
    protected final TrashOperationFactory operations;

    public BaseTrashAction(FragmentActivity activity, TrashOperationFactory operations, List<TrashItem> items) {
        super(activity, items);
        this.operations = operations;
        // stats is dereferenced here, so it must already be assigned when the superclass
        // constructor returns, or this throws NullPointerException. Example: 1 item gives
        // getEventName(false), 3 items give getEventName(true), and an empty list also counts as
        // single.
        this.stats.reportEvent(getEventName(items.size() > 1));
    }

    @Override
    public void onAttached() {
        super.onAttached();
        finishAction(true);
    }

    protected abstract String getEventName(boolean isMultiple);
}
