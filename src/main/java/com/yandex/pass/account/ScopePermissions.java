/*
 * Tracks link and access state for a set of Uid scopes and stores it as a semicolon-separated
 * string of up to four parts. The parts are a status word, comma-separated integer timestamps,
 * comma-separated integer durations and comma-separated serialized Uids. parse and serialize
 * convert between that string and an instance. allowScope, revokeScope, reset and setTimestamps
 * change an instance in place, while isAllowedFor and the is* methods query it. isAllowedFor reads
 * durations and timestamps pairwise by index.
 */
package com.yandex.pass.account;

import android.text.TextUtils;

import com.yandex.pass.auth.model.LinkStatus;
import com.yandex.pass.app.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ScopePermissions {
    
    /**
     * Separates the four top-level parts; the three comma patterns split the timestamp, duration
     * and scope lists respectively.
     */
    public static final Pattern semicolonPattern = Pattern.compile(";");
    public static final Pattern commaPattern = Pattern.compile(",");
    public static final Pattern commaListPattern = Pattern.compile(",");
    public static final Pattern commaItemsPattern = Pattern.compile(",");
    
    public final Set<Uid> scopes;
    public LinkStatus status;
    /**
     * Not final, so setTimestamps can replace the whole list. Lists given to the constructor, of
     * or setTimestamps are held without copying, and reset clears them, so they must be mutable.
     */
    public List<Integer> timestamps;
    public final List<Integer> durations;
    
    public ScopePermissions(
        LinkStatus status,
        List<Integer> timestamps,
        List<Integer> durations,
        Set<Uid> scopes)
    {
        this.status = status;
        this.timestamps = timestamps;
        this.durations = durations;
        this.scopes = scopes;
    }
    
    public static ScopePermissions empty() {
        return new ScopePermissions(
            LinkStatus.UNKNOWN,
            new ArrayList<Integer>(),
            new ArrayList<Integer>(),
            new HashSet<Uid>());
    }
    
    public static ScopePermissions of(LinkStatus status, List<Integer> timestamps) {
        return new ScopePermissions(
            status,
            timestamps,
            new ArrayList<Integer>(),
            new HashSet<Uid>());
    }
    
    /**
     * Null or empty input yields empty(). Otherwise missing trailing parts default to empty
     * collections and an unrecognised first part becomes UNKNOWN; for example, "allowed;10,20"
     * gives ALLOWED, timestamps [10, 20], no durations and no scopes.
     */
    public static ScopePermissions parse(String data) {
        if (data == null || data.length() == 0) {
            return empty();
        }
        
        LinkStatus status = null;
        List<Integer> timestamps;
        List<Integer> durations;
        Set<Uid> scopes;
        
        final String[] parts = TextUtils.split(data, semicolonPattern);
        if (parts.length == 0) {
            return empty();
        }

        switch(parts[0]) {
            case "denied": status = LinkStatus.DENIED; break;
            case "allowed": status = LinkStatus.ALLOWED; break;
            case "linked": status = LinkStatus.LINKED; break;
            default: status = LinkStatus.UNKNOWN; break;
        }

        timestamps = parts.length >= 2 ? StringUtils2.splitToIntegers(parts[1], commaPattern) : new ArrayList<Integer>();
        durations = parts.length >= 3 ? StringUtils2.splitToIntegers(parts[2], commaListPattern) : new ArrayList<Integer>();
        scopes = new HashSet<>();
        
        if (parts.length >= 4) {
            for (String s : TextUtils.split(parts[3], commaItemsPattern)) {
                // Items for which the factory returns null are dropped instead of failing the
                // whole parse.
                Uid uid = com.yandex.pass.account.Uid.FACTORY.fromString(s);
                if (uid != null) {
                    scopes.add(uid);
                }
            }
        }

        return new ScopePermissions(status, timestamps, durations, scopes);
    }

    /**
     * Allows access for profile(uid) scope
     */
    public void allowScope(Uid uidScope) {
        scopes.add(uidScope);
        // Sets ALLOWED whatever the previous status was, including DENIED or LINKED.
        status = LinkStatus.ALLOWED;
    }
    
    public void setTimestamps(List<Integer> timestamps) {
        this.timestamps = timestamps;
    }
    
    /**
     * Checks permissions for profile(uid) scope and specific timestamp
     *
     * @param uidScope scope to check
     * @param timestamp timestamp to check against the last timestamp and duration
     * @return true if check was successful
     */
    public boolean isAllowedFor(Uid uidScope, int timestamp) {
        if (!status.equals(LinkStatus.ALLOWED)) {
            return false;
        }
        
        if (!scopes.contains(uidScope)) {
            return false;
        }
        
        if (durations.size() == 0) {
            return true;
        }
        
        // Each duration is paired with the timestamp at the same index, so when there are more
        // durations than timestamps the check cannot be made and access is refused.
        if (durations.size() > timestamps.size()) {
            return false;
        }
        
        // Only the last duration and the timestamp at that same index count, even if timestamps is
        // longer. With timestamps [100, 200] and durations [50] the bound is 100 + 50 = 150, so
        // timestamp 149 returns false and 150 returns true.
        final int last = durations.size() - 1;
        if (timestamp < timestamps.get(last) + durations.get(last)) {
            return false;
        } 
        
        return true;
    }
    
    /**
     * Revokes access for profile(uid) scope
     */
    public void revokeScope(Uid uidScope) {
        scopes.remove(uidScope);
        // Status drops to DENIED only when the last scope is removed; otherwise it stays as it
        // was.
        if (scopes.size() == 0) {
            status = LinkStatus.DENIED;
        }
    }
    
    public boolean isAllowed() {
        return status.equals(LinkStatus.ALLOWED);
    }
    
    public boolean isDenied() {
        return status.equals(LinkStatus.DENIED);
    }
    
    public boolean isLinked() {
        return status.equals(LinkStatus.LINKED);
    }
    
    public String serialize() {
        // UNKNOWN maps to an empty status word, which parse turns back into UNKNOWN through its
        // default case.
        String wholeStatus = "";
        if (status.equals(LinkStatus.DENIED)) {
            wholeStatus = "denied";
        } else if (status.equals(LinkStatus.LINKED)) {
            wholeStatus = "linked";
        } else if (status.equals(LinkStatus.ALLOWED)) {
            wholeStatus = "allowed";
        }

        String wholeTimestamps = "";
        if (timestamps.size() > 0) {
            wholeTimestamps = TextUtils.join(",", timestamps);
        }
        String wholeDurations = "";
        if (durations.size() > 0) {
            wholeDurations = TextUtils.join(",", durations);
        }
        // Scopes are joined in the HashSet's iteration order, which is unspecified.
        String wholeScopes = null;
        if (scopes.size() > 0) {
            List<String> scopesStrings = new ArrayList<>();
            for (Uid scope : scopes) {
                scopesStrings.add(scope.serialize());
            }
            wholeScopes = TextUtils.join(",", scopesStrings);
        }
        
        // Trailing empty parts are left out: all four parts are written when any scope exists,
        // three when durations exist, and otherwise the status plus the timestamps if any. For
        // example, LINKED with timestamps [5] and nothing else gives "linked;5", while UNKNOWN
        // with nothing set gives an empty join before normalize.
        List<String> parts = new ArrayList<>();
        if (wholeScopes != null) {
            parts.add(wholeStatus);
            parts.add(wholeTimestamps);
            parts.add(wholeDurations);
            parts.add(wholeScopes);
        } else if (!wholeDurations.isEmpty()) {
            parts.add(wholeStatus);
            parts.add(wholeTimestamps);
            parts.add(wholeDurations);
        } else if (!wholeStatus.isEmpty() || !wholeTimestamps.isEmpty()) {
            parts.add(wholeStatus);
            if (!wholeTimestamps.isEmpty()) {
                parts.add(wholeTimestamps);
            }
        }
        return StringUtils2.normalize(TextUtils.join(";", parts));
    }

    /**
     * Resets all permissions & timestamps
     */
    public void reset() {
        // The status becomes LINKED rather than UNKNOWN, so isLinked turns true and serialize
        // afterwards joins just the word "linked".
        status = LinkStatus.LINKED;
        timestamps.clear();
        durations.clear();
        scopes.clear();
    }
    
}
