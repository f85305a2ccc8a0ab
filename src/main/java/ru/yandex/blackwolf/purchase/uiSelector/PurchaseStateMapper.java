/*
 * Converts the UI-side purchase state tree into the flow's PurchaseState tree, one node type at a
 * time. Control enters at map, which branches on the top-level kind: empty, loading or loaded.
 * Loaded content then goes through toDetailedState. That method recurses into nested current
 * states and calls selectPlan to pick one card for ordinary content. Any subtype not matched by an
 * instanceof chain throws NoWhenBranchMatchedException, so a new UiState or reason subtype must
 * get a branch here.
 */
package ru.yandex.blackwolf.purchase.uiSelector;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.IdleStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.PurchasedStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingPhase.InitialLoadingStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingPhase.FetchingProductsStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingPhase.PurchaseInProgressStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingPhase.RestoreInProgressStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.OrdinaryStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.SubscriptionStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.RestoredStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.PurchasedDeferredStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.ImpossibleStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.StoreErrorStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.MarriedWithAnotherStatus;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.UnauthorizedStatus;
import ru.yandex.blackwolf.purchase.data.VOProducts;
import ru.yandex.blackwolf.purchase.datasources.VOCards;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.EmptyState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadedState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingReason;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingReason.InitialLoading;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingReason.FetchingProducts;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingReason.PurchaseInProgress;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.LoadingReason.RestoreInProgress;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.OrdinaryState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.NativeProState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.RestoredState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.PurchasedDeferredState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorReason;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorReason.ImpossibleState;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorReason.StoreError;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorReason.AppleMarriedWithAnother;
import ru.yandex.blackwolf.purchase.uiSelector.UiState.ContentState.ErrorReason.Unauthorized;

public final class PurchaseStateMapper {
    /**
     * Public entry point. It keeps no state, so it can be called from any thread, and it returns a
     * fresh object tree on each call.
     */
    public static final PurchaseState map(UiState state) {
        return toScreenState(state);
    }

    /**
     * Maps EmptyState to IdleStatus. A loading state becomes LoadingStatus carrying the phase that
     * matches its reason, and a loaded state becomes PurchasedStatus around its converted content.
     */
    private static final PurchaseState toScreenState(UiState state) {
        if (state instanceof EmptyState) {
            return new IdleStatus();
        }
        if (state instanceof LoadingState) {
            // The reason decides the phase. For example, a LoadingState whose reason is
            // FetchingProducts yields LoadingStatus(FetchingProductsStatus).
            LoadingReason reason = ((LoadingState) state).getState();
            if (reason instanceof InitialLoading) {
                return new LoadingStatus(new InitialLoadingStatus());
            }
            if (reason instanceof FetchingProducts) {
                return new LoadingStatus(new FetchingProductsStatus());
            }
            if (reason instanceof PurchaseInProgress) {
                return new LoadingStatus(new PurchaseInProgressStatus());
            }
            if (reason instanceof RestoreInProgress) {
                return new LoadingStatus(new RestoreInProgressStatus());
            }
            // Reached only when the loading reason is none of the four known kinds.
            throw new NoWhenBranchMatchedException();
        } else if (state instanceof LoadedState) {
            // Only loaded states have detailed content, so only this branch descends into
            // toDetailedState.
            return new PurchasedStatus(toDetailedState(((LoadedState) state).getState()));
        } else {
            // Any UiState that is neither empty, loading nor loaded ends here. This includes a
            // null state, because instanceof is false for null.
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Converts content recursively: an error becomes ErrorStatus with a matching kind, and
     * ordinary content becomes OrdinaryStatus with one selected card. NativeProState,
     * RestoredState and PurchasedDeferredState each get their own status. Recursion depth follows
     * how deeply current states are nested.
     */
    private static final ProductStatus toDetailedState(ContentState state) {
        ProductStatus status;
        if (state instanceof ErrorState) {
            ErrorReason reason = ((ErrorState) state).getReason();
            if (reason instanceof ImpossibleState) {
                status = new ErrorStatus(new ImpossibleStatus());
            } else if (reason instanceof StoreError) {
                // A store error keeps the content that was on screen, so its current state is
                // converted too. A null current state here falls through every branch and throws.
                status = new ErrorStatus(new StoreErrorStatus(toDetailedState(((StoreError) reason).getCurrentState())));
            } else if (reason instanceof AppleMarriedWithAnother) {
                ContentState currentState = ((AppleMarriedWithAnother) reason).getCurrentState();
                // Unlike StoreError, this reason may carry no current state; null is passed
                // through as null instead of being converted.
                status = new ErrorStatus(new MarriedWithAnotherStatus(currentState != null ? toDetailedState(currentState) : null));
            } else if (reason instanceof Unauthorized) {
                status = new ErrorStatus(new UnauthorizedStatus());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            return status;
        } else if (state instanceof OrdinaryState) {
            // The status carries exactly one card, the one chosen by selectPlan, not the whole
            // list.
            return new OrdinaryStatus(selectPlan(((OrdinaryState) state).getCards()));
        } else {
            if (state instanceof NativeProState) {
                return new SubscriptionStatus();
            }
            if (state instanceof RestoredState) {
                // Wraps the converted current state. For example, RestoredState around
                // OrdinaryState yields RestoredStatus(OrdinaryStatus(selected card)).
                return new RestoredStatus(toDetailedState(((RestoredState) state).getCurrentState()));
            }
            if (state instanceof PurchasedDeferredState) {
                return new PurchasedDeferredStatus();
            }
            // Reached for any ContentState subtype not handled above.
            throw new NoWhenBranchMatchedException();
        }
    }

    // Picks the best offer, falling back to the first card.
    private static final VOProducts selectPlan(VOCards viewCards) {
        // Cards are scanned in iteration order, so when several are best offers the first one
        // wins. For example, [A, B(best), C(best)] gives B, and [A, C] with no best offer gives A.
        Iterable cards = viewCards.getCards();
        Object obj = null;
        // The loop stops at the first match, so later cards are never checked once a best offer is
        // found.
        for (Object card : cards) {
            if (((VOProducts) card).isBestOffer()) {
                obj = card;
                break;
            }
        }
        VOProducts voProducts = (VOProducts) obj;
        // With an empty card list and no best offer, the result depends on what firstOrNull does on an
        // empty iterable.
        return voProducts == null ? (VOProducts) CollectionsKt.firstOrNull(viewCards.getCards()) : voProducts;
    }
}
