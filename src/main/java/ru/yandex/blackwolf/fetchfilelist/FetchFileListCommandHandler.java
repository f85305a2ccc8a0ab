/*
 * Runs one directory fetch per request: it builds an operation, publishes it as the current one,
 * opens the path, then withdraws it.
 */
package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;

public class FetchFileListCommandHandler implements Command<FetchFileListCommandRequest> {
  private final FetchFileListOperationFactory operationFactory;

  @Inject
  public FetchFileListCommandHandler(FetchFileListOperationFactory operationFactory) {
    this.operationFactory = operationFactory;
  }

  @Override
  public void execute(FetchFileListCommandRequest request) {
    String path = request.getPath();
    FetchFileListOperation operation = operationFactory.create(request.shouldCreateRemoteDirs());
    // FetchFileListOperation.isEnabled compares the operation with this slot, so publishing a new
    // operation disables any older one still running.
    FetchFileListOperation.currentOperation.set(operation);
    operation.openDirectory(path, request.isDirty());
    // compareAndSet clears the slot only if it still holds this operation, so a newer operation
    // published in the meantime stays current.
    FetchFileListOperation.currentOperation.compareAndSet(operation, null);
  }
}
