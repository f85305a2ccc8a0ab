/*
 * Builds the clear-trash option item, choosing a menu-item variant on tablets and a view-button
 * variant otherwise. When invoked, both variants start a ClearTrashAction with the injected
 * TrashOperationFactory. The phone variant acts on a button inside its view and rebinds after
 * binding. The tablet variant sets the menu item's show-as-action value when bound.
 */
package ru.yandex.blackwolf.trash;

import android.content.Context;
import android.view.View;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption;
import ru.yandex.blackwolf.ui.MenuOptions.OptionItem;
import ru.yandex.blackwolf.ui.MenuOptions.ViewOption;
import ru.yandex.blackwolf.util.UiTools;

public class ClearTrashActionFactory {

  private final TrashOperationFactory operationQueue;
  private final Context context;

  @Inject
  public ClearTrashActionFactory(Context context, TrashOperationFactory operationQueue) {
    this.context = context;
    this.operationQueue = operationQueue;
  }

  public OptionItem createActionItem() {
    if (UiTools.isTablet(context)) {
      // The 2 is stored as count and only applied later, in afterBind, through setShowAsAction.
      return new TabletClearTrashAction(operationQueue, 2);
    }
    return new PhoneClearTrashAction(operationQueue);
  }

  static class ClearTrashButton extends ViewOption {

    ClearTrashButton() {
      super(R.id.clear_trash);
    }

    @Override
    protected View resolveView(View view) {
      // The option is registered under R.id.clear_trash, but it acts on the child view with id
      // btn_trash_clear found inside the supplied view.
      return view.findViewById(R.id.btn_trash_clear);
    }
  }

  static class PhoneClearTrashAction extends OptionItem {

    private final TrashOperationFactory operationQueue;

    public PhoneClearTrashAction(TrashOperationFactory operationQueue) {
      super(new ClearTrashButton());
      this.operationQueue = operationQueue;
    }

    @Override
    public void onInvoke() {
      new ClearTrashAction(getActivity(), operationQueue).start();
    }

    @Override
    public void setEnabled(boolean enabled) {
      // refresh runs after the base update, so it sees the new enabled value.
      super.setEnabled(enabled);
      refresh();
    }

    @Override
    protected void afterBind() {
      bindTarget(target);
    }
  }

  static class TabletClearTrashAction extends OptionItem {

    private final TrashOperationFactory operationQueue;
    private final int count;

    public TabletClearTrashAction(TrashOperationFactory operationQueue, int someCount) {
      super(new MenuItemOption(R.id.clear_trash));
      this.operationQueue = operationQueue;
      count = someCount;
    }

    @Override
    public void onInvoke() {
      new ClearTrashAction(getActivity(), operationQueue).start();
    }

    /**
     * The cast holds because the constructor always passes a MenuItemOption. count is whatever
     * value was given at construction.
     */
    @Override
    protected void afterBind() {
      ((MenuItemOption) target).setShowAsAction(count);
    }
  }
}
