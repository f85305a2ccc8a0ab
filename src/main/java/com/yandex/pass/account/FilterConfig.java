/*
 * Holds an immutable account filter: a primary environment, an optional second team environment
 * and flags for kinds of account. It is built with Builder, adapted from the public PassportFilter
 * or restored from a Parcel. filter() walks a list of accounts and keeps, in input order, those
 * whose uid environment matches and whose alias type and lite flag the flags allow. Parcel writing
 * and reading must keep the same field order, and equals and hashCode cover all eight fields.
 */
package com.yandex.pass.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Which accounts a sign-in shows: those of one environment (and maybe a team one beside it), with
 * phone-only ("phonish"), outside mail ("mailish"), social, lite and Sberbank accounts let in or kept out.
 */
public final class FilterConfig implements PassportFilter, Parcelable {

    @NonNull
    private final Environment primaryEnvironment;
    /**
     * Null means only the primary environment counts, since Environment.equals(null) is false in
     * filter().
     */
    @Nullable
    private final Environment secondaryTeamEnvironment;
    private final boolean includePhonish;
    private final boolean includeMailish;
    private final boolean excludeSocial;
    private final boolean excludeLite;
    private final boolean includeSberbank;
    /**
     * The builder sets this only together with includePhonish; in filter() it drops every account
     * whose type is not 10.
     */
    private final boolean onlyPhonish;

    private FilterConfig(@NonNull Environment primaryEnvironment, @Nullable Environment secondaryTeamEnvironment,
                         boolean includePhonish, boolean includeMailish, boolean excludeSocial,
                         boolean excludeLite, boolean includeSberbank, boolean onlyPhonish) {
        this.primaryEnvironment = primaryEnvironment;
        this.secondaryTeamEnvironment = secondaryTeamEnvironment;
        this.includePhonish = includePhonish;
        this.includeMailish = includeMailish;
        this.excludeSocial = excludeSocial;
        this.excludeLite = excludeLite;
        this.includeSberbank = includeSberbank;
        this.onlyPhonish = onlyPhonish;
    }

    @NonNull
    @Override
    public Environment getPrimaryEnvironment() {
        return primaryEnvironment;
    }

    @Override
    public boolean getIncludePhonish() {
        return includePhonish;
    }

    /**
     * Whether only phone-only accounts may sign in; set by the legacy configuration, never by the
     * public filter an app hands in.
     */
    public boolean getOnlyPhonish() {
        return onlyPhonish;
    }

    @Override
    public boolean getExcludeSocial() {
        return excludeSocial;
    }

    @Override
    public boolean getExcludeLite() {
        return excludeLite;
    }

    @Override
    public boolean getIncludeSberbank() {
        return includeSberbank;
    }

    /**
     * The filter an app handed in through the public API.
     */
    @NonNull
    public static FilterConfig fromPublicFilter(@NonNull PassportFilter filter) {
        // An instance built here passes through unchanged, keeping the mailish, only-phonish and
        // secondary team settings that the public interface cannot carry.
        if (filter instanceof FilterConfig) {
            return (FilterConfig) filter;
        }
        // A foreign implementation loses those three: no secondary team environment, and mailish
        // and only-phonish both off.
        return new FilterConfig(Environment.from(filter.getPrimaryEnvironment()), null, filter.getIncludePhonish(), false,
                filter.getExcludeSocial(), filter.getExcludeLite(), filter.getIncludeSberbank(), false);
    }

    /**
     * The accounts of the primary (or the secondary team) environment that the filter lets in, in
     * their order.
     */
    @NonNull
    public List<MasterAccount> filter(@NonNull List<MasterAccount> accounts) {
        List<MasterAccount> result = new ArrayList<>();
        for (MasterAccount account : accounts) {
            Environment environment = account.getUid().getEnvironment();
            // The environment check comes first: an account passes if its environment equals the
            // primary or the secondary team one. Example: primary TESTING with secondary
            // TEAM_TESTING keeps accounts of both and drops a PRODUCTION one.
            if (!primaryEnvironment.equals(environment) && !environment.equals(secondaryTeamEnvironment)) {
                continue;
            }
            int type = account.getAccountType();
            // Type codes are the ones LiteAccountFactory.getAccountType yields: 10 phone, 12
            // outside mail, 6 social. Example with onlyPhonish (and so includePhonish) set: a type
            // 1 account is skipped here, while a type 10 one passes both phone checks.
            if (type != 10 && onlyPhonish) {
                continue;
            }
            if (type == 10 && !includePhonish) {
                continue;
            }
            // Outside-mail accounts are dropped unless includeMailish is set, so by default they
            // stay out.
            if (type == 12 && !includeMailish) {
                continue;
            }
            if (type == 6 && excludeSocial) {
                continue;
            }
            // Lite accounts are skipped only when excludeLite is set, whatever their type.
            if (account.isLite() && excludeLite) {
                continue;
            }
            result.add(account);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterConfig)) return false;
        FilterConfig other = (FilterConfig) o;
        return primaryEnvironment.equals(other.primaryEnvironment)
                && (secondaryTeamEnvironment == null ? other.secondaryTeamEnvironment == null
                        : secondaryTeamEnvironment.equals(other.secondaryTeamEnvironment))
                && includePhonish == other.includePhonish && includeMailish == other.includeMailish
                && excludeSocial == other.excludeSocial && excludeLite == other.excludeLite
                && includeSberbank == other.includeSberbank && onlyPhonish == other.onlyPhonish;
    }

    @Override
    public int hashCode() {
        int result = primaryEnvironment.hashCode();
        // A null secondary contributes 0, in line with equals treating two nulls as equal.
        result = 31 * result + (secondaryTeamEnvironment == null ? 0 : secondaryTeamEnvironment.hashCode());
        result = 31 * result + (includePhonish ? 1 : 0);
        result = 31 * result + (includeMailish ? 1 : 0);
        result = 31 * result + (excludeSocial ? 1 : 0);
        result = 31 * result + (excludeLite ? 1 : 0);
        result = 31 * result + (includeSberbank ? 1 : 0);
        result = 31 * result + (onlyPhonish ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in createFromParcel: primary, secondary,
        // then the six flags in field order.
        dest.writeParcelable(primaryEnvironment, flags);
        // A null secondary is written as a null Parcelable and reads back as null.
        dest.writeParcelable(secondaryTeamEnvironment, flags);
        dest.writeInt(includePhonish ? 1 : 0);
        dest.writeInt(includeMailish ? 1 : 0);
        dest.writeInt(excludeSocial ? 1 : 0);
        dest.writeInt(excludeLite ? 1 : 0);
        dest.writeInt(includeSberbank ? 1 : 0);
        dest.writeInt(onlyPhonish ? 1 : 0);
    }

    public static final Creator<FilterConfig> CREATOR = new Creator<FilterConfig>() {
        @Override
        public FilterConfig createFromParcel(Parcel source) {
            Environment environment = source.readParcelable(Environment.class.getClassLoader());
            Environment secondaryTeamEnvironment = source.readParcelable(Environment.class.getClassLoader());
            // Java evaluates arguments left to right, so the six readInt calls fill the
            // constructor in the order writeToParcel used; any non-zero int counts as true.
            return new FilterConfig(environment, secondaryTeamEnvironment, source.readInt() != 0, source.readInt() != 0,
                    source.readInt() != 0, source.readInt() != 0, source.readInt() != 0, source.readInt() != 0);
        }

        @Override
        public FilterConfig[] newArray(int size) {
            return new FilterConfig[size];
        }
    };

    public static final class Builder {
        /**
         * Defaults are a PRODUCTION primary, no secondary, the includeSberbank flag on and every
         * other flag off.
         */
        private Environment primaryEnvironment = Environment.PRODUCTION;
        private Environment secondaryTeamEnvironment;
        private boolean includePhonish;
        private boolean includeMailish;
        private boolean excludeSocial;
        private boolean excludeLite;
        private boolean includeSberbank = true;
        private boolean onlyPhonish;

        public Builder() {
        }

        /**
         * Copies all eight fields, so a built filter can be turned into a changed new one without
         * altering it.
         */
        public Builder(@NonNull FilterConfig filter) {
            primaryEnvironment = filter.primaryEnvironment;
            secondaryTeamEnvironment = filter.secondaryTeamEnvironment;
            includePhonish = filter.includePhonish;
            includeMailish = filter.includeMailish;
            excludeSocial = filter.excludeSocial;
            excludeLite = filter.excludeLite;
            includeSberbank = filter.includeSberbank;
            onlyPhonish = filter.onlyPhonish;
        }

        @NonNull
        public Builder setPrimaryEnvironment(@NonNull Environment environment) {
            primaryEnvironment = environment;
            return this;
        }

        @NonNull
        public Builder setPrimaryEnvironment(@NonNull PassportEnvironment environment) {
            // An unknown code becomes PRODUCTION through Environment.from.
            return setPrimaryEnvironment(Environment.from(environment));
        }

        /** Accounts of this team environment are let in beside those of the primary one. */
        @NonNull
        public Builder setSecondaryTeamEnvironment(@NonNull Environment environment) {
            secondaryTeamEnvironment = environment;
            return this;
        }

        @NonNull
        public Builder includePhonish() {
            includePhonish = true;
            return this;
        }

        /** Accounts of outside mail services (primary alias type 12) are let in. */
        @NonNull
        public Builder includeMailish() {
            includeMailish = true;
            return this;
        }

        /**
         * Only phone-only accounts: they are let in and every other sign-in is skipped.
         */
        @NonNull
        public Builder onlyPhonish() {
            // Setting onlyPhonish alone would drop every account, because filter() would then skip
            // type 10 as well; turning on includePhonish keeps phone accounts.
            includePhonish = true;
            onlyPhonish = true;
            return this;
        }

        @NonNull
        public Builder includeSocial() {
            // Undoes an earlier excludeSocial() or a value copied from another filter; the default
            // is already off.
            excludeSocial = false;
            return this;
        }

        @NonNull
        public Builder excludeSocial() {
            excludeSocial = true;
            return this;
        }

        @NonNull
        public Builder excludeLite() {
            excludeLite = true;
            return this;
        }

        @NonNull
        public Builder excludeSberbank() {
            includeSberbank = false;
            return this;
        }

        @NonNull
        public FilterConfig build() {
            // Each call returns a new immutable FilterConfig from the current values, so the
            // builder can go on being changed afterwards.
            return new FilterConfig(primaryEnvironment, secondaryTeamEnvironment, includePhonish, includeMailish, excludeSocial,
                    excludeLite, includeSberbank, onlyPhonish);
        }
    }
}
