/*
 * Checks how a purchase history turns into states. A model is built from a list of actions whose
 * last one is the current action, converted to a UI state, then mapped either back to a purchase
 * state or to the set of actions still allowed. The first test expects a restore that follows a
 * deferred purchase to map to a restored status, which the state resolver still resolves as
 * deferred. The second expects no actions at all once observing has stopped.
 */
package ru.yandex.blackwolf.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState;
import ru.yandex.blackwolf.purchase.state.StateResolver;
import ru.yandex.blackwolf.purchase.uiSelector.PurchaseStateMapper;
import ru.yandex.blackwolf.purchase.uiSelector.UiState;
import ru.yandex.blackwolf.purchase.uiSelector.UiStateMapperKtKt;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {

    /**
     * Needs at least one action: with none, actions.get(-1) throws IndexOutOfBoundsException.
     */
    private static CardsPurchaseModel model(PurchaseAction2... history) {
        List<PurchaseAction2> actions = new ArrayList<>(Arrays.asList(history));
        // The copied list keeps the history in call order, and its last element is also passed on
        // its own as the current action.
        return new CardsPurchaseModel(null, true, null, true, actions.get(actions.size() - 1), actions,
                Collections.emptyList());
    }

    @Test
    public void restoreAfterDeferredPurchaseStaysDeferred() {
        CardsPurchaseModel model = model(new PurchaseAction2.EmptyAction(),
                new PurchaseAction2.SystemEvent.BoughtEvent(
                        new PurchaseAction2.SystemEvent.TransactionResolution.DeferredResolution()),
                new PurchaseAction2.SystemEvent.RestoredEvent(null));

        UiState uiState = UiStateMapperKtKt.convertToUIState(model);
        // The cast fails the test with ClassCastException if the mapper returns any other kind of
        // purchase state.
        PurchaseState.PurchasedStatus state = (PurchaseState.PurchasedStatus) PurchaseStateMapper.map(uiState);

        assertTrue(state.getStatus() instanceof PurchaseState.ProductStatus.RestoredStatus);
        assertTrue(StateResolver.INSTANCE.resolve(state.getStatus())
                instanceof PurchaseState.ProductStatus.PurchasedDeferredStatus);
    }

    @Test
    public void nothingIsAcceptedAfterStopObserving() {
        CardsPurchaseModel model = model(new PurchaseAction2.EmptyAction(),
                new PurchaseAction2.UserAction.StopObservingAction());

        assertEquals(0, UiStateMapperKtKt.calculatePossibleActionsFrom(model).size());
    }
}
