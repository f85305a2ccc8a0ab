package com.yandex.pulse.metrics;

/**
 * tracks connection type changes between reports.
 */
class NetworkStateTracker {
    /** network detector handle, used to read the current network type. */
    private final NetworkChangeDetector detector;
    /** whether the network state has changed. */
    private boolean changed;
    /** network type, 0 while unknown. */
    private int networkType;
    /** whether a network type has been seen. */
    private boolean initialized;

    /**
     * A nonzero type at start counts as seen, so the first real change is reported.
     */
    NetworkStateTracker(NetworkChangeDetector detector) {
        this.detector = detector;

        networkType = this.detector.getConnectionType();
        if (networkType != 0) {
            initialized = true;
        }
    }

    /** maps internal constant to protobuf. */
    private int mapNetworkType() {
        // Types 6 and 7 swap places in the report; unknown values map to 0.
        switch (networkType) {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 3;
        case 4:
            return 4;
        case 5:
            return 5;
        case 6:
            return 7;
        case 7:
            return 6;
        }
        return 0;
    }

    /**
     * saves new network type.
     * a change between two types marks the state as changed.
     */
    void onConnectionTypeChanged(int newNetworkType) {
        // type 6 only marks the state as seen
        if (newNetworkType == 6) {
            initialized = true;
            return;
        }

        assert initialized || networkType == 0;
        // A change counts only from an already seen type other than 6.
        if (newNetworkType != networkType
                && networkType != 6
                && initialized) {
            changed = true;
        }
        initialized = true;
        networkType = newNetworkType;
    }

    /**
     * fills the report with network type and whether it has changed.
     */
    void fillReport(ReportProto.Report message) {
        assert !changed || initialized;

        if (message.networkInfo == null) {
            message.networkInfo = new ReportProto.Report.RecordInfo();
        }
        message.networkInfo.typeChanged = changed;
        message.networkInfo.connectionType = mapNetworkType();

        // clear state for next report and read network type again.
        networkType = detector.getConnectionType();
        if (networkType != 0) {
            initialized = true;
        }
        changed = false;
    }
}
