/*
 * Supplies an ExperimentSet. The empty provider always gives ExperimentSet.EMPTY, and the fallback
 * provider wraps another provider and substitutes EMPTY whenever that one returns null.
 */
package com.yandex.suggest.experiments;

public interface ExperimentsProvider {
    ExperimentSet getExperiments();

    public static final EmptyExperimentsProvider EMPTY_PROVIDER = new EmptyExperimentsProvider();

    static class EmptyExperimentsProvider implements ExperimentsProvider {

        @Override
        public ExperimentSet getExperiments() {
            return ExperimentSet.EMPTY;
        }
    }

    static class FallbackExperimentsProvider extends EmptyExperimentsProvider {
        private final ExperimentsProvider provider;

        public FallbackExperimentsProvider(ExperimentsProvider provider) {
            this.provider = provider;
        }

        @Override
        public ExperimentSet getExperiments() {
            // The wrapped provider is asked on every call; a null provider throws
            // NullPointerException here.
            ExperimentSet experimentSet = provider.getExperiments();
            return experimentSet == null ? super.getExperiments() : experimentSet;
        }
    }
}
