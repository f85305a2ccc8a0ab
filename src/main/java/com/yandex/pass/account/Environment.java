/*
 * Maps an integer environment code to one of six shared instances and back, and derives the team
 * and testing flags and the legacy storage name from which instance it is. Every lookup goes
 * through from(int), which returns the shared constant, or PRODUCTION for an unknown code. That
 * keeps the reference comparisons in isTeam and isTesting valid even after parcelling, where only
 * the code travels.
 */
package com.yandex.pass.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.yandex.pass.api.PassportEnvironment;

/**
 * The sign-in environment (production, team, testing ...), kept as its integer code.
 */
public final class Environment implements PassportEnvironment, Parcelable {

    public static final Environment PRODUCTION = new Environment(1, "PRODUCTION");
    public static final Environment TEAM_PRODUCTION = new Environment(2, "TEAM_PRODUCTION");
    public static final Environment TESTING = new Environment(3, "TESTING");
    public static final Environment TEAM_TESTING = new Environment(4, "TEAM_TESTING");
    public static final Environment RC = new Environment(5, "RC");
    public static final Environment TESTING_STABLE = new Environment(6, "TESTING_STABLE");
    public static final Environment DEFAULT = PRODUCTION;

    /**
     * Search list for from(int); a code that is not in here can never be found.
     */
    private static final Environment[] ALL = {PRODUCTION, TEAM_PRODUCTION, TESTING, TEAM_TESTING, RC, TESTING_STABLE};

    private final int integer;
    private final String name;

    private Environment(int integer, String name) {
        this.integer = integer;
        this.name = name;
    }

    @NonNull
    public static Environment from(int integer) {
        for (Environment environment : ALL) {
            if (environment.integer == integer) {
                return environment;
            }
        }
        // Unknown codes such as 0 or 7 fall back to PRODUCTION instead of failing.
        return PRODUCTION;
    }

    @NonNull
    public static Environment from(@NonNull String integer) {
        try {
            // Text that is not a number, such as "abc", also ends up as PRODUCTION.
            return from(Integer.parseInt(integer));
        } catch (NumberFormatException e) {
            return PRODUCTION;
        }
    }

    @NonNull
    public static Environment from(@NonNull PassportEnvironment environment) {
        return from(environment.getInteger());
    }

    @Override
    public int getInteger() {
        return integer;
    }

    public boolean isTeam() {
        return this == TEAM_PRODUCTION || this == TEAM_TESTING;
    }

    public boolean isTesting() {
        return this == TESTING || this == TEAM_TESTING || this == TESTING_STABLE;
    }

    /**
     * The environment's name in the rows older versions stored accounts in.
     */
    @NonNull
    public String getLegacyAffinity() {
        if (isTeam()) {
            // Example: TEAM_TESTING gives "team_testing", TEAM_PRODUCTION gives "team",
            // TESTING_STABLE gives "testing", and RC, being neither team nor testing, gives
            // "production".
            return isTesting() ? "team_testing" : "team";
        }
        return isTesting() ? "testing" : "production";
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode rest only on the code, which matches the shared instances that
        // from() hands out.
        return o instanceof Environment && ((Environment) o).integer == integer;
    }

    @Override
    public int hashCode() {
        return integer;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written; createFromParcel resolves it back to the shared constant.
        dest.writeInt(integer);
    }

    public static final Creator<Environment> CREATOR = new Creator<Environment>() {
        @Override
        public Environment createFromParcel(Parcel source) {
            return from(source.readInt());
        }

        @Override
        public Environment[] newArray(int size) {
            return new Environment[size];
        }
    };
}
