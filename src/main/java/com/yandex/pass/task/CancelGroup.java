/*
 * Collects tokens to cancel together; cancelAll cancels each in insertion order, then empties the
 * group so later adds form a fresh set.
 */
package com.yandex.pass.task;

import java.util.ArrayList;
import java.util.List;

public class CancelGroup {
    public List<CancellationToken> tokens = new ArrayList<>();

    public void cancelAll() {
        for (CancellationToken token : tokens) {
            token.cancel();
        }
        tokens.clear();
    }

    public void add(CancellationToken token) {
        tokens.add(token);
    }
}
