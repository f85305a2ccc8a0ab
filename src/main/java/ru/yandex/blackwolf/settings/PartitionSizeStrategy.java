/*
 * Singleton postponement strategy whose delay depends on the step number: step 1 gets no delay,
 * and steps 2 and 3 each get their own PostponeIntervals value.
 */
package ru.yandex.blackwolf.settings;

public final class PartitionSizeStrategy
        extends PostponeStrategy {
    public static final PartitionSizeStrategy INSTANCE = new PartitionSizeStrategy();

    private PartitionSizeStrategy() {
    }

    @Override
    public long getPostponeMillis(int step) {
        long millis;
        switch (step) {
            case 1: {
                millis = 0L;
                break;
            }
            case 2: {
                millis = PostponeIntervals.getSecondInterval();
                break;
            }
            case 3: {
                millis = PostponeIntervals.getThirdInterval();
                break;
            }
            // Any other step, including 0 and negative numbers, gets the later interval.
            default: {
                millis = PostponeIntervals.getLaterInterval();
                break;
            }
        }
        return millis;
    }
}
