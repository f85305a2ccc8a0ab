/*
 * Base for actions that turn each item of a list into an Operation2. When attached, the action
 * sends all of those operations in one queue request through the injected RequestListener.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.operation.AddToOperationQueueCommandRequest;
import ru.yandex.blackwolf.operation.Operation2;
import ru.yandex.blackwolf.service.RequestListener;

public abstract class BaseOperationsAction<T> extends BaseAction {

    private List<T> items;
    @Inject RequestListener operationService;

    public BaseOperationsAction(FragmentActivity activity, List<T> items) {
        super(activity);
        this.items = items;
        // setUp runs inside this constructor, before any subclass field initializers have run.
        setUp();
    }

    protected abstract void setUp();

    protected abstract Operation2 createOperation(T item);

    @Override
    public void onAttached() {
        super.onAttached();
        // The request is sent even when items is empty, and then carries an empty list.
        operationService.onRequest(new AddToOperationQueueCommandRequest(isInformerAttached()));
    }

    /**
     * Keeps the order of the items, so item i becomes operation i; the list is sized to the item
     * count up front.
     */
    private List<Operation2> isInformerAttached() {
        List<Operation2> ops = new ArrayList<>(items.size());
        for (T item : items) {
            ops.add(createOperation(item));
        }
        return ops;
    }
}
