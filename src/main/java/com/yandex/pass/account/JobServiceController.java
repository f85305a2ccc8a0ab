/*
 * Converts account user info between a JSON string, optionally prefixed with "@jsn", and an object
 * of nullable fields. parseUserInfo reads each field from an "extra_data" object in which every
 * entry is itself an object holding a "val" string and an optional "time" number. It converts the
 * strings to Long or Boolean and keeps the largest time as updatedTimestamp. serialize writes the
 * same layout back but only with "val" entries, so no time survives a round trip. parseOrNull
 * wraps parsing for callers that want null instead of an exception, and withUid copies an instance
 * with another uid.
 */
package com.yandex.pass.account;

import java.util.Arrays;
import java.util.Collections;

import com.yandex.pass.app.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account user info, parsed from and serialized to a "@jsn"-prefixed JSON string.
 *
 */

public class JobServiceController {
    public final Long uid;
    public final String displayName;
    public final String avatarUrl;
    public final Boolean isAvatarEmpty;
    public final Boolean isStaff;
    public final Boolean isBetaTester;
    /**
     * Unlike the fields above, the pin codes and updatedTimestamp are not final, so holders can
     * change them in place; equals and hashCode read them, so changing one also changes the
     * instance's hash.
     */
    public String diskPinCode;
    public String mailPinCode;
    /**
     * Largest "time" found among the parsed entries, or 0 when none has one; serialize never
     * writes it.
     */
    public long updatedTimestamp;

    public JobServiceController(Long uid, String displayName, String avatarUrl, Boolean isAvatarEmpty, Boolean isStaff, Boolean isBetaTester, String diskPinCode, String mailPinCode, long updatedTimestamp) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.isAvatarEmpty = isAvatarEmpty;
        this.isStaff = isStaff;
        this.isBetaTester = isBetaTester;
        this.diskPinCode = diskPinCode;
        this.mailPinCode = mailPinCode;
        this.updatedTimestamp = updatedTimestamp;
    }

    /**
     * org.json's optLong yields 0 when "time" is missing or not numeric, and a null node also
     * gives 0, so absent fields never raise the maximum above 0.
     */
    public static long parseTime(JSONObject node) throws JSONException {
        return node != null ? node.optLong("time") : 0;
    }

    /**
     * Builds the {"val": value} wrapper that parseUserInfo expects for each entry of "extra_data".
     */
    public static JSONObject wrapValue(String value) throws JSONException {
        JSONObject res = new JSONObject();
        res.put("val", value);
        return res;
    }

    /**
     * A missing "extra_data" container and a key whose value is not an object both yield null,
     * which extractValue and parseTime then treat as an absent field.
     */
    public static JSONObject optChild(JSONObject container, String key) throws JSONException {
        if (container == null) {
            return null;
        }

        return container.optJSONObject(key);
    }

    public static JobServiceController parseUserInfo(String userInfo) throws JSONException {
        // The prefix is optional, and text without it is parsed as plain JSON. A null argument
        // fails here with a NullPointerException, which is why parseOrNull checks for null first.
        if (userInfo.startsWith("@jsn")) {
            userInfo = userInfo.substring(4);
        }

        // Malformed JSON throws JSONException here; a valid object without "extra_data" yields an
        // instance whose fields are all null and whose timestamp is 0.
        JSONObject jsonObject = new JSONObject(userInfo);
        JSONObject container = jsonObject.optJSONObject("extra_data");
        JSONObject uidNode = optChild(container, "_uid");
        JSONObject displayNameNode = optChild(container, "_display_name");
        JSONObject avatarUrlNode = optChild(container, "_default_avatar");
        JSONObject avatarEmptyNode = optChild(container, "_is_avatar_empty");
        JSONObject isYandexoidNode = optChild(container, "_is_staff");
        JSONObject isBetaTesterNode = optChild(container, "_is_beta_tester");
        JSONObject diskPinCodeNode = optChild(container, "disk.pincode");
        JSONObject mailPinCodeNode = optChild(container, "mail.pincode");

        String uidValue = extractValue(uidNode);
        String displayName = extractValue(displayNameNode);
        String avatarUrl = extractValue(avatarUrlNode);
        String avatarEmptyValue = extractValue(avatarEmptyNode);
        String isYandexoidValue = extractValue(isYandexoidNode);
        String isBetaTesterValue = extractValue(isBetaTesterNode);
        String diskPinCode = extractValue(diskPinCodeNode);
        String mailPinCode = extractValue(mailPinCodeNode);

        // A uid value that is not a decimal long throws NumberFormatException, which is not a
        // JSONException and so passes straight through parseOrNull.
        Long uid = uidValue != null ? Long.valueOf(uidValue) : null;
        // Boolean.valueOf gives true only for "true" in any letter case; any other non-null text,
        // such as "yes", becomes false.
        Boolean isAvatarEmpty = avatarEmptyValue != null ? Boolean.valueOf(avatarEmptyValue) : null;
        Boolean isYandexoid = isYandexoidValue != null ? Boolean.valueOf(isYandexoidValue) : null;
        Boolean isBetaTester = isBetaTesterValue != null ? Boolean.valueOf(isBetaTesterValue) : null;

        // Max of timestamps
        long updatedTimestamp = Collections.max(Arrays.asList(
                parseTime(uidNode),
                parseTime(displayNameNode),
                parseTime(avatarUrlNode),
                parseTime(avatarEmptyNode),
                parseTime(isYandexoidNode),
                parseTime(isBetaTesterNode),
                parseTime(diskPinCodeNode),
                parseTime(mailPinCodeNode)));

        // updatedTimestamp above is the maximum over all eight nodes: for example, times 100 on
        // "_uid" and 250 on "_display_name" with the rest absent give 250.
        return new JobServiceController(uid, displayName, avatarUrl, isAvatarEmpty,
                                       isYandexoid, isBetaTester, diskPinCode, mailPinCode,
                                       updatedTimestamp);
    }

    /**
     * Reads "val" with null as the default when the key is absent and passes it through
     * StringUtils2.normalize; a null node yields null without reaching normalize.
     */
    public static String extractValue(JSONObject node) throws JSONException {
        return node != null ? StringUtils2.normalize(node.optString("val", null)) : null;
    }

    /**
     * Returns null for null input or for text that fails JSON parsing, logging the latter through
     * Logger2; other runtime exceptions from parsing still propagate.
     */
    public static JobServiceController parseOrNull(String value) {
        if (value == null) {
            return null;
        }

        try {
            return parseUserInfo(value);
        } catch (JSONException e) {
            Logger2.error("invalid string", e);
            return null;
        }
    }

    /** Returns a copy with the given uid. */
    public JobServiceController withUid(Long uid) {
        // Every other field, including both pin codes and updatedTimestamp, carries over unchanged
        // into the new instance, and the original is not modified.
        return new JobServiceController(uid,
                                       displayName,
                                       avatarUrl,
                                       isAvatarEmpty,
                                       isStaff,
                                       isBetaTester,
                                       diskPinCode,
                                       mailPinCode,
                                       updatedTimestamp);
    }

    /**
     * Serialize user info into string.
     */
    public String serialize() {
        // Entries are added only for fields that are set: display name and avatar URL are also
        // skipped when empty, while the pin codes are written even when empty.
        JSONObject data = new JSONObject();

        try {
            if (uid != null) {
                data.put("_uid", wrapValue(uid.toString()));
            }

            if (displayName != null && !displayName.isEmpty()) {
                data.put("_display_name", wrapValue(displayName));
            }

            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                data.put("_default_avatar", wrapValue(avatarUrl));
            }

            if (isAvatarEmpty != null) {
                data.put("_is_avatar_empty", wrapValue(Boolean.toString(isAvatarEmpty)));
            }

            if (isStaff != null) {
                data.put("_is_staff", wrapValue(Boolean.toString(isStaff)));
            }

            if (isBetaTester != null) {
                data.put("_is_beta_tester", wrapValue(Boolean.toString(isBetaTester)));
            }

            if (diskPinCode != null) {
                data.put("disk.pincode", wrapValue(diskPinCode));
            }

            if (mailPinCode != null) {
                data.put("mail.pincode", wrapValue(mailPinCode));
            }

            // When no field is set, the result is "@jsn{}" with no "extra_data" key, which
            // parseUserInfo reads back as an all-null instance.
            JSONObject container = new JSONObject();

            if (data.length() > 0) {
                container.put("extra_data", data);
            }

            // The "@jsn" prefix is always added here, matching the optional strip in
            // parseUserInfo.
            return "@jsn" + container.toString();
        } catch (JSONException e) {
            // The caught JSONException is not attached as the cause of the thrown exception.
            throw new RuntimeException("Json serialization has failed");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || JobServiceController.class != o.getClass()) {
            return false;
        }

        JobServiceController that = (JobServiceController) o;

        // All nine fields take part, including updatedTimestamp, so two instances with identical
        // values but different times are unequal.
        if (updatedTimestamp != that.updatedTimestamp) {
            return false;
        }
        if (uid != null ? !uid.equals(that.uid) : that.uid != null) {
            return false;
        }
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) {
            return false;
        }
        if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null) {
            return false;
        }
        if (isAvatarEmpty != null ? !isAvatarEmpty.equals(that.isAvatarEmpty) : that.isAvatarEmpty != null) {
            return false;
        }
        if (isStaff != null ? !isStaff.equals(that.isStaff) : that.isStaff != null) {
            return false;
        }
        if (isBetaTester != null ? !isBetaTester.equals(that.isBetaTester) : that.isBetaTester != null) {
            return false;
        }
        if (diskPinCode != null ? !diskPinCode.equals(that.diskPinCode) : that.diskPinCode != null) {
            return false;
        }
        return mailPinCode != null ? mailPinCode.equals(that.mailPinCode) : that.mailPinCode == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, with the usual multiply-by-31
        // scheme and null fields counted as 0, so equal instances hash alike.
        int result = uid != null ? uid.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (isAvatarEmpty != null ? isAvatarEmpty.hashCode() : 0);
        result = 31 * result + (isStaff != null ? isStaff.hashCode() : 0);
        result = 31 * result + (isBetaTester != null ? isBetaTester.hashCode() : 0);
        result = 31 * result + (diskPinCode != null ? diskPinCode.hashCode() : 0);
        result = 31 * result + (mailPinCode != null ? mailPinCode.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half, as
        // Long.hashCode does; for 0x100000001 this gives 0x100000000, which casts to 0.
        result = 31 * result + (int) (updatedTimestamp ^ (updatedTimestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: isStaff prints as "isYandexoid" and uid as
        // "uidValue".
        return JobServiceController.class.getSimpleName() + "{" +
               "uidValue=" + uid +
               ", displayName='" + displayName + '\'' +
               ", avatarUrl='" + avatarUrl + '\'' +
               ", isAvatarEmpty=" + isAvatarEmpty +
               ", isYandexoid=" + isStaff +
               ", isBetaTester=" + isBetaTester +
               ", diskPinCode='" + diskPinCode + '\'' +
               ", mailPinCode='" + mailPinCode + '\'' +
               ", updatedTimestamp=" + updatedTimestamp +
               '}';
    }
}
