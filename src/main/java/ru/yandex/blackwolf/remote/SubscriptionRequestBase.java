/*
 * Declares the subscription request fields and builds a request from a registration id, a
 * subscription id, and lists of databases and files. of derives the webdavToken from the two ids
 * through makeToken. It also joins the database names with commas before handing everything to
 * SubscriptionRequest's builder.
 */
package ru.yandex.blackwolf.remote;

import com.google.common.base.Joiner;

import java.util.List;

import org.immutables.value.Value;
import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Throwables;

@Value.Immutable @Value.Style(init = "set*")
public abstract class SubscriptionRequestBase {

    /**
     * Writes four fixed keys to JSON, with the subscription id under "d" and the registration id
     * under "t". org.json writes "/" as "\/", and the final replace turns those back into plain
     * slashes.
     */
    private static String makeToken(String instanceId, String registrationId) {
        try {
            final JSONObject token = new JSONObject();
            token.put("p", "a");
            token.put("c", "ru.yandex.blackwolf");
            token.put("d", instanceId);
            token.put("t", registrationId);
            if (DebugFlags.isDebuggable) {
                AppLog.verbose("makeToken", "jsontoken: " + token.toString());
            }
            return token.toString().replace("\\/", "/");
        } catch (JSONException ex) {
            return Throwables.unwrap(ex);
        }
    }

    public static SubscriptionRequestBase of(String fcmRegId,
                                             String subscriptionId,
                                             List<String> databases,
                                             List<String> fileList) {

        // The subscription id becomes both instanceId and the token's "d" value. Databases ["a",
        // "b"] join to "a,b", and an empty list gives an empty string, which still passes the
        // builder.
        String jwt = makeToken(subscriptionId, fcmRegId);
        return SubscriptionRequest.builder()
                .setInstanceId(subscriptionId)
                .setRegId(fcmRegId)
                .setWebdavToken(jwt)
                .setDatabases(Joiner.on(',').join(databases))
                .setFileList(fileList)
                .build();
    }

    /*
    * JSON-токен
    */
    public abstract String getWebdavToken();

    public abstract String getInstanceId();

    public abstract String getRegId();

    /*
    * Имена баз, на которые нужно подписаться, через запятую.
    */
    public abstract String getDatabases();

    public abstract List<String> getFileList();

}
