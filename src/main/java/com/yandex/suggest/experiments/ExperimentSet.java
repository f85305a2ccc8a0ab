/*
 * Source of experiment ids, flag states and flag values.
 */
package com.yandex.suggest.experiments;

import java.util.Collection;
import java.util.Collections;

public interface ExperimentSet {
    Collection<Long> getIds();

    <T> boolean isEnabled(ExperimentFlag<T> experimentFlag);

    <T> T getValue(ExperimentFlag<T> experimentFlag);

    /**
     * As an interface field it is implicitly static. It reports no ids, treats every flag as
     * disabled and returns each flag's default value.
     */
    public final ExperimentSet EMPTY = new EmptyExperimentSet();


    final class EmptyExperimentSet implements ExperimentSet {

        @Override
        public Collection<Long> getIds() {
            return Collections.emptyList();
        }

        @Override
        public <T> boolean isEnabled(ExperimentFlag<T> experimentFlag) {
            return false;
        }

        @Override
        public <T> T getValue(ExperimentFlag<T> experimentFlag) {
            return experimentFlag.defaultValue;
        }
    }
}
