/*
 * Immutable auto-login request made of a filter, a theme and a mode, exposed through the public
 * PassportAutoLoginProperties interface and as a Parcelable. Apps build it with Builder, or hand
 * any PassportAutoLoginProperties to Factory.from, which turns the public filter into a
 * FilterConfig. It is passed inside a Bundle under a single key through toBundle and fromBundle,
 * and its parcel form stores the theme and mode by enum constant name.
 */
package com.yandex.pass.account;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.yandex.pass.api.PassportAutoLoginMode;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportTheme;

/**
 * What one automatic sign-in is asked to do: which accounts it may pick, the look of any screen it
 * shows and whether it needs exactly one fitting account.
 */
public final class CommandExecutor implements PassportAutoLoginProperties, Parcelable {

    /**
     * The one Bundle key that toBundle writes and fromBundle reads; both must use it.
     */
    private static final String KEY = "passport-auto-login-properties";

    @NonNull
    private final FilterConfig filter;
    @NonNull
    private final PassportTheme theme;
    @NonNull
    private final PassportAutoLoginMode mode;

    private CommandExecutor(@NonNull FilterConfig filter, @NonNull PassportTheme theme, @NonNull PassportAutoLoginMode mode) {
        this.filter = filter;
        this.theme = theme;
        this.mode = mode;
    }

    @NonNull
    @Override
    public FilterConfig getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public PassportTheme getTheme() {
        return theme;
    }

    @NonNull
    @Override
    public PassportAutoLoginMode getMode() {
        return mode;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, this);
        return bundle;
    }

    @NonNull
    public static CommandExecutor fromBundle(@NonNull Bundle bundle) {
        // Sets the library's class loader so the bundle can build CommandExecutor and its
        // FilterConfig when it unparcels the value.
        bundle.setClassLoader(CommandExecutor.class.getClassLoader());
        CommandExecutor properties = bundle.getParcelable(KEY);
        // A bundle without the key, or with null under it, is an error here rather than a null
        // result.
        if (properties == null) {
            throw new IllegalStateException("Bundle has no " + CommandExecutor.class.getSimpleName());
        }
        return properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filter, flags);
        // Enum constants go by name and come back through valueOf, so renaming a PassportTheme or
        // PassportAutoLoginMode constant makes reading a parcel that has the old name throw
        // IllegalArgumentException.
        dest.writeString(theme.name());
        dest.writeString(mode.name());
    }

    public static final Creator<CommandExecutor> CREATOR = new Creator<CommandExecutor>() {
        @Override
        public CommandExecutor createFromParcel(Parcel source) {
            FilterConfig filter = source.readParcelable(FilterConfig.class.getClassLoader());
            PassportTheme theme = PassportTheme.valueOf(source.readString());
            PassportAutoLoginMode mode = PassportAutoLoginMode.valueOf(source.readString());
            return new CommandExecutor(filter, theme, mode);
        }

        @Override
        public CommandExecutor[] newArray(int size) {
            return new CommandExecutor[size];
        }
    };

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        /**
         * Properties the app built through the public API; those built here come back as they are.
         */
        @NonNull
        public CommandExecutor from(@NonNull PassportAutoLoginProperties properties) {
            // Already this type: returned as is with no copy, so the caller gets the same instance
            // back.
            if (properties instanceof CommandExecutor) {
                return (CommandExecutor) properties;
            }
            return new CommandExecutor(FilterConfig.fromPublicFilter(properties.getFilter()), properties.getTheme(), properties.getMode());
        }
    }

    public static final class Builder implements PassportAutoLoginProperties.Builder {
        private FilterConfig filter;
        @NonNull
        private PassportTheme theme = PassportTheme.LIGHT;
        @NonNull
        private PassportAutoLoginMode mode = PassportAutoLoginMode.ONE_OR_MORE_ACCOUNT;

        @NonNull
        @Override
        public Builder setFilter(@NonNull PassportFilter filter) {
            // Converted at once, so the built object holds a FilterConfig whatever PassportFilter
            // implementation the app passed.
            this.filter = FilterConfig.fromPublicFilter(filter);
            return this;
        }

        @NonNull
        @Override
        public Builder setTheme(@NonNull PassportTheme theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        @Override
        public Builder setMode(@NonNull PassportAutoLoginMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * The filter must have been set.
         */
        @NonNull
        @Override
        public CommandExecutor build() {
            if (filter == null) {
                throw new IllegalStateException("You must set filter");
            }
            return new CommandExecutor(filter, theme, mode);
        }
    }
}
