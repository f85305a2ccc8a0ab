/*
 * Adds device context to search URIs: nearby Wi-Fi access points and the current GSM cell as query
 * parameters, and the location through a LocationUrlDecorator. System services are fetched once,
 * in the constructor, from the application context. Each append checks its permissions on every
 * call and returns false, rather than failing, when a permission or the data is missing.
 */
package ru.yandex.searchlib.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import ru.yandex.searchlib.deeplinking.LocationUrlDecorator;
import ru.yandex.searchlib.deeplinking.UrlDecorator;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.PermissionUtils;
import ru.yandex.searchlib.util.StringUtils;

public class SearchUriHelper {
    private final TelephonyManager telephony;
    private final WifiManager wifi;
    private final UrlDecorator urlDecorator;
    private final Context appContext;

    @SuppressLint("WifiManagerPotentialLeak")
    public SearchUriHelper(Context context, LocationProvider locationProvider) {
        // Services come from the application context, so the helper holds no reference to the
        // caller's own context.
        appContext = context.getApplicationContext();
        telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        urlDecorator = new LocationUrlDecorator(locationProvider);
    }

    public static String encodeUtf8(final String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this cannot occur; it is rethrown unchecked rather
            // than declared.
            throw new AssertionError(e);
        }
    }

    /**
     * Appends about wifi data to uri
     *
     * @param uriBuilder uri to append
     * @return has data appended
     */
    public boolean appendWifiParam(Uri.Builder uriBuilder) {
        if (wifi != null) {
            if (!PermissionUtils.isPermissionGranted(appContext,
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                return false;
            }

            try {
                if (wifi.isWifiEnabled()) {
                    final List<ScanResult> scanResults = wifi.getScanResults();
                    // Each scan result adds "BSSID,level;" and the final ';' is cut, so two
                    // results give "b1,-50;b2,-70". The size check guarantees at least one entry,
                    // so the cut never runs on an empty builder.
                    if (scanResults != null && scanResults.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (final ScanResult result : scanResults) {
                            builder.append(result.BSSID);
                            builder.append(",");
                            builder.append(result.level);
                            builder.append(";");
                        }
                        builder.setLength(builder.length() - 1);

                        uriBuilder.appendQueryParameter("wifi", builder.toString());
                        return true;
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from the system is logged and reported as no data appended.
                Log.e("[SL:SearchUriHelper]", "", e);
            }
        }

        return false;
    }

    /**
     * Appends about phone/cell data to uri
     *
     * @param uriBuilder uri to append
     * @return has data appended
     */
    public boolean appendCellParam(Uri.Builder uriBuilder) {
        if (telephony != null) {
            if (!PermissionUtils.isPermissionGranted(appContext,
                    "android.permission.READ_PHONE_STATE")) {
                return false;
            }

            if (!PermissionUtils.isPermissionGranted(appContext,
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                return false;
            }

            try {
                // Only GSM phones are handled. The first three characters of the operator string
                // become mcc and the rest mnc, so it must be longer than three: "12345" gives
                // "123" and "45".
                if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    final String networkOperator = telephony.getNetworkOperator();
                    if (networkOperator != null && networkOperator.length() > 3) {
                        final String mcc = encodeUtf8(networkOperator.substring(0, 3));
                        final String mnc = encodeUtf8(networkOperator.substring(3));

                        final CellLocation cl = telephony.getCellLocation();
                        if (cl instanceof GsmCellLocation) {
                            final GsmCellLocation location = (GsmCellLocation) cl;

                            int cid = location.getCid();
                            int lac = location.getLac();
                            // -1 marks an unknown cell id or area code; the parameter is added
                            // only when both are known, as mcc, mnc, cid and lac joined with ','.
                            if (cid != -1 && lac != -1) {
                                uriBuilder.appendQueryParameter("cellid",
                                        StringUtils.join(",", mcc, mnc, cid, lac));
                                return true;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                Log.e("[SL:SearchUriHelper]", "", e);
            }
        }

        return false;
    }

    /** Wifi and cell identifiers, each only when its permission is granted. */
    public void appendQueryParams(final Uri.Builder uriBuilder) {
        // Return values are ignored, and each parameter is added independently of the other.
        appendWifiParam(uriBuilder);
        appendCellParam(uriBuilder);
    }

    /** The device location, when one is known. */
    public void appendUrlParams(final Uri.Builder uriBuilder) {
        urlDecorator.decorate(uriBuilder);
    }
}
