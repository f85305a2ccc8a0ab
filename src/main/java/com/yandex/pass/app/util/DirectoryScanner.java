/*
 * Builds a debug snapshot of the library as one JSON string. It holds the package name given at
 * construction, the analytics device id, the serialized uid, name and lite flag of each master
 * account the retriever returns, and the prefixed experiments from storage. Accounts and
 * experiments are read again on every call, and nothing is cached between calls.
 */
package com.yandex.pass.app.util;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.auth.experiments.ExperimentsStorage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's state for a debug report, as JSON: the package, the device id, the accounts of
 * the device and the experiments in force.
 */
public class DirectoryScanner {
    private final String packageName;
    private final AnalyticsHelper analyticsHelper;
    private final AccountsRetriever accountsRetriever;
    private final ExperimentsStorage experimentsStorage;

    public DirectoryScanner(String packageName, AnalyticsHelper analyticsHelper,
                            AccountsRetriever accountsRetriever, ExperimentsStorage experimentsStorage) {
        this.packageName = packageName;
        this.analyticsHelper = analyticsHelper;
        this.accountsRetriever = accountsRetriever;
        this.experimentsStorage = experimentsStorage;
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so a null device id leaves
     * "device_id" out instead of failing.
     */
    public String debugJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("package", packageName);
        json.put("device_id", analyticsHelper.getDeviceId());
        JSONArray accounts = new JSONArray();
        // The accounts appear in the array in the order getMasterAccounts returns them.
        for (MasterAccount account : accountsRetriever.retrieve().getMasterAccounts()) {
            accounts.put(new JSONObject()
                    .put("uid", account.getUid().serialize())
                    .put("name", account.getName())
                    .put("lite", account.isLite()));
        }
        json.put("accounts", accounts);
        JSONObject experiments = new JSONObject();
        // Copies each experiment name to its string value, so an empty map still gives an empty
        // "experiments" object.
        for (Map.Entry<String, String> entry : experimentsStorage.getPrefixedExperiments().entrySet()) {
            experiments.put(entry.getKey(), entry.getValue());
        }
        json.put("experiments", experiments);
        return json.toString();
    }
}
