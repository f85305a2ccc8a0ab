/*
 * Immutable value definition of a queued operation. The Immutables annotations generate a builder
 * with set* initializers, where an unset id, attempts, status, next attempt time or poll attempts
 * falls back to the defaults below.
 */
package ru.yandex.blackwolf.offline.operations;

import java.util.concurrent.TimeUnit;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public abstract class AbstractOperation {
    /**
     * 2^10 minutes, so 1024 × 60,000 = 61,440,000 milliseconds.
     */
    public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis((long)Math.pow(2, 10));

    @Value.Default
    public long getId() {return -1;}

    public abstract String getType();
    public abstract Payload getPayload();
    public abstract int getMaxAttempts();

    @Value.Default
    public int getAttempts() {return 0;}

    @Value.Default
    public int getStatus() {return 0;}

    @Value.Default
    public long getNextAttemptTime() {return -1;}

    @Value.Default
    public int getPollAttempts() {return 0;}
}
