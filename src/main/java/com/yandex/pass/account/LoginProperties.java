/*
 * Bundles every option for one sign-in into an immutable, parcelable value that travels between
 * screens inside a Bundle under one fixed key. Instances come only from PropertiesBuilder (or its
 * Builder subclass), which requires a filter, and toBuilder copies an instance back into a builder
 * to make a changed copy. writeToParcel and CREATOR handle the fields in one fixed order, with the
 * filter, visual and social-registration data written inline rather than as tagged Parcelables, so
 * both sides must change together. Factory adapts properties built through the public interface,
 * keeping only their filter and theme.
 */
package com.yandex.pass.account;

import com.yandex.pass.api.UserCredentials;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportSocialConfiguration;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.api.PassportUid;
import com.yandex.pass.app.util.AppIconUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What one sign-in is asked to do: which accounts it may show, the look, a preselected account
 * or login, a social network to go straight to, a phone to bind, and where the request came from.
 */
public final class LoginProperties implements PassportLoginProperties, Parcelable {

    /**
     * The fixed key that toBundle writes under and Bundles looks up and checks for.
     */
    private static final String KEY = "passport-login-properties";

    @NonNull
    private final FilterConfig filter;
    @NonNull
    private final PassportTheme theme;
    @Nullable
    private final Uid selectedUid;
    @Nullable
    private final String selectedAccountName;
    private final boolean additionOnlyRequired;
    private final boolean registrationOnlyRequired;
    @Nullable
    private final PassportSocialConfiguration socialConfiguration;
    @Nullable
    private final String loginHint;
    private final boolean fromAuthSdk;
    @NonNull
    private final VisualProperties visualProperties;
    @Nullable
    private final BindPhoneProperties bindPhoneProperties;
    @Nullable
    private final String source;
    /**
     * Extra analytics values such as app_id and app_version, filled in by the builder.
     */
    @NonNull
    private final Map<String, String> analyticsParams;
    /** The social account whose registration is to be completed; its uid is null when none. */
    @NonNull
    private final SocialRegistrationProperties socialRegistrationProperties;
    /** Login and password the app already has: the sign-in starts with them. */
    @Nullable
    private final UserCredentials userCredentials;

    private LoginProperties(@NonNull PropertiesBuilder b) {
        filter = b.filter;
        theme = b.theme;
        selectedUid = b.selectedUid;
        selectedAccountName = b.selectedAccountName;
        additionOnlyRequired = b.additionOnlyRequired;
        registrationOnlyRequired = b.registrationOnlyRequired;
        socialConfiguration = b.socialConfiguration;
        loginHint = b.loginHint;
        fromAuthSdk = b.fromAuthSdk;
        visualProperties = b.visualProperties;
        bindPhoneProperties = b.bindPhoneProperties;
        source = b.source;
        // Copied so that later puts on the builder do not show up in an instance already built.
        analyticsParams = new HashMap<>(b.analyticsParams);
        socialRegistrationProperties = b.socialRegistrationProperties;
        userCredentials = b.userCredentials;
    }

    @NonNull
    public SocialRegistrationProperties getSocialRegistrationProperties() {
        return socialRegistrationProperties;
    }

    @Nullable
    public UserCredentials getUserCredentials() {
        return userCredentials;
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

    @Nullable
    public Uid getSelectedUid() {
        return selectedUid;
    }

    @Nullable
    public String getSelectedAccountName() {
        return selectedAccountName;
    }

    public boolean isAdditionOnlyRequired() {
        return additionOnlyRequired;
    }

    public boolean isRegistrationOnlyRequired() {
        return registrationOnlyRequired;
    }

    @Nullable
    public PassportSocialConfiguration getSocialConfiguration() {
        return socialConfiguration;
    }

    @Nullable
    public String getLoginHint() {
        return loginHint;
    }

    public boolean isFromAuthSdk() {
        return fromAuthSdk;
    }

    @NonNull
    public VisualProperties getVisualProperties() {
        return visualProperties;
    }

    @Nullable
    public BindPhoneProperties getBindPhoneProperties() {
        return bindPhoneProperties;
    }

    @Nullable
    public String getSource() {
        return source;
    }

    @NonNull
    public Map<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    @NonNull
    public PropertiesBuilder toBuilder() {
        // The builder starts from this instance's values, so changing it and calling build() gives
        // a new instance while this one stays as it is.
        return new PropertiesBuilder(this);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Stored as a Parcelable, so reading it back needs the class loader that
        // Bundles.fromBundle sets.
        bundle.putParcelable(KEY, this);
        return bundle;
    }

    @NonNull
    public static LoginProperties fromBundle(@NonNull Bundle bundle) {
        // Delegates to Bundles.fromBundle, so it throws the same IllegalStateException when the
        // key is missing.
        return Bundles.fromBundle(bundle);
    }

    /**
     * Reading login properties out of (and finding them in) intent extras and arguments.
     */
    public static final class Bundles {
        private Bundles() {
        }

        public static boolean containsIn(@NonNull Bundle bundle) {
            // Checks only for the key, not whether its value can be read as LoginProperties.
            return bundle.containsKey(KEY);
        }

        @NonNull
        public static LoginProperties fromBundle(@NonNull Bundle bundle) {
            // The class loader is set before the lookup so the Bundle can recreate LoginProperties
            // and its nested types while unparcelling.
            bundle.setClassLoader(AppIconUtils.getClassLoader());
            LoginProperties properties = bundle.getParcelable(KEY);
            if (properties == null) {
                // A missing entry is an error here; callers that may not have one should check
                // containsIn first.
                throw new IllegalStateException("Bundle has no " + LoginProperties.class.getSimpleName());
            }
            return properties;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written inline without a type tag, so CREATOR must read it with FilterConfig.CREATOR at
        // the same position.
        filter.writeToParcel(dest, flags);
        // Theme and social configuration travel as enum names; a null social configuration is
        // written as a null string.
        dest.writeString(theme.name());
        dest.writeParcelable(selectedUid, flags);
        dest.writeString(selectedAccountName);
        dest.writeInt(additionOnlyRequired ? 1 : 0);
        dest.writeInt(registrationOnlyRequired ? 1 : 0);
        dest.writeString(socialConfiguration != null ? socialConfiguration.name() : null);
        dest.writeString(loginHint);
        dest.writeInt(fromAuthSdk ? 1 : 0);
        visualProperties.writeToParcel(dest, flags);
        dest.writeParcelable(bindPhoneProperties, flags);
        dest.writeString(source);
        // The entry count goes first, then the key and value of each entry, so the reader knows
        // how many pairs follow.
        dest.writeInt(analyticsParams.size());
        for (Map.Entry<String, String> entry : analyticsParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        socialRegistrationProperties.writeToParcel(dest, flags);
        // A presence flag, then the environment, login and password only when credentials exist.
        dest.writeInt(userCredentials != null ? 1 : 0);
        if (userCredentials != null) {
            dest.writeParcelable(userCredentials.getEnvironment(), flags);
            dest.writeString(userCredentials.getLogin());
            dest.writeString(userCredentials.getPassword());
        }
    }

    public static final Creator<LoginProperties> CREATOR = new Creator<LoginProperties>() {
        @Override
        public LoginProperties createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel wrote them; a mismatch would
            // shift every later value.
            PropertiesBuilder b = new PropertiesBuilder();
            b.filter = FilterConfig.CREATOR.createFromParcel(source);
            // valueOf throws on an unknown name, so both ends need the same enum constants.
            b.theme = PassportTheme.valueOf(source.readString());
            b.selectedUid = source.readParcelable(Uid.class.getClassLoader());
            b.selectedAccountName = source.readString();
            b.additionOnlyRequired = source.readInt() != 0;
            b.registrationOnlyRequired = source.readInt() != 0;
            String social = source.readString();
            // A null string maps back to no social configuration.
            b.socialConfiguration = social != null ? PassportSocialConfiguration.valueOf(social) : null;
            b.loginHint = source.readString();
            b.fromAuthSdk = source.readInt() != 0;
            b.visualProperties = VisualProperties.CREATOR.createFromParcel(source);
            b.bindPhoneProperties = source.readParcelable(BindPhoneProperties.class.getClassLoader());
            b.source = source.readString();
            // The count writeToParcel wrote; zero leaves the builder's map empty.
            int count = source.readInt();
            for (int i = 0; i < count; i++) {
                // Arguments are evaluated left to right, so the first read is the key and the
                // second its value, matching the write order.
                b.analyticsParams.put(source.readString(), source.readString());
            }
            b.socialRegistrationProperties = SocialRegistrationProperties.CREATOR.createFromParcel(source);
            if (source.readInt() != 0) {
                // The same left-to-right evaluation reads the environment, then the login, then
                // the password, as they were written.
                b.userCredentials = new UserCredentials(source.readParcelable(Environment.class.getClassLoader()),
                        source.readString(), source.readString());
            }
            // Goes through build(), whose non-null check the filter read above satisfies.
            return b.build();
        }

        @Override
        public LoginProperties[] newArray(int size) {
            return new LoginProperties[size];
        }
    };

    /**
     * Mutable staging for LoginProperties. Its defaults are the light theme, default visual
     * properties, an empty analytics map and an empty social registration, with the filter left
     * null until it is set.
     */
    public static class PropertiesBuilder implements PassportLoginProperties.Builder {
        private FilterConfig filter;
        @NonNull
        private PassportTheme theme = PassportTheme.LIGHT;
        private Uid selectedUid;
        private String selectedAccountName;
        private boolean additionOnlyRequired;
        private boolean registrationOnlyRequired;
        private PassportSocialConfiguration socialConfiguration;
        private String loginHint;
        private boolean fromAuthSdk;
        @NonNull
        private VisualProperties visualProperties = new VisualProperties.Builder().build();
        private BindPhoneProperties bindPhoneProperties;
        private String source;
        @NonNull
        private final Map<String, String> analyticsParams = new HashMap<>();
        @NonNull
        private SocialRegistrationProperties socialRegistrationProperties = new SocialRegistrationProperties(null, null);
        private UserCredentials userCredentials;

        public PropertiesBuilder() {
        }

        /**
         * Copies references for every field except the analytics map, whose entries go into the
         * builder's own map.
         */
        public PropertiesBuilder(@NonNull LoginProperties source) {
            filter = source.filter;
            theme = source.theme;
            selectedUid = source.selectedUid;
            selectedAccountName = source.selectedAccountName;
            additionOnlyRequired = source.additionOnlyRequired;
            registrationOnlyRequired = source.registrationOnlyRequired;
            socialConfiguration = source.socialConfiguration;
            loginHint = source.loginHint;
            fromAuthSdk = source.fromAuthSdk;
            visualProperties = source.visualProperties;
            bindPhoneProperties = source.bindPhoneProperties;
            this.source = source.source;
            // Entries are copied, so puts on this builder leave the source's map untouched.
            analyticsParams.putAll(source.analyticsParams);
            socialRegistrationProperties = source.socialRegistrationProperties;
            userCredentials = source.userCredentials;
        }

        /**
         * Accounts of the production environment, light theme.
         */
        @NonNull
        public PropertiesBuilder withDefaults() {
            // Replaces any filter already set, and resets the theme as well.
            filter = new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build();
            theme = PassportTheme.LIGHT;
            return this;
        }

        @NonNull
        public PropertiesBuilder setFilter(@NonNull FilterConfig filter) {
            this.filter = filter;
            return this;
        }

        @NonNull
        @Override
        public PropertiesBuilder setFilter(@NonNull PassportFilter filter) {
            // Adapts the public filter; one that FilterConfig built is kept as it is.
            return setFilter(FilterConfig.fromPublicFilter(filter));
        }

        @NonNull
        @Override
        public PropertiesBuilder setTheme(@NonNull PassportTheme theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        public PropertiesBuilder selectAccount(@Nullable PassportUid uid) {
            // Null clears the selection; otherwise the public uid is converted through
            // Uid.FACTORY.
            this.selectedUid = uid != null ? Uid.FACTORY.from(uid) : null;
            return this;
        }

        @NonNull
        public PropertiesBuilder selectAccount(@Nullable String accountName) {
            // Selection by account name is kept apart from selection by uid, so both may be set at
            // once.
            this.selectedAccountName = accountName;
            return this;
        }

        /**
         * The calling app's package and version go with the analytics parameters.
         */
        @NonNull
        public PropertiesBuilder setApplicationPackageName(@NonNull String packageName) {
            // Stored under "app_id" in the analytics map, replacing any earlier value.
            analyticsParams.put("app_id", packageName);
            return this;
        }

        @NonNull
        public PropertiesBuilder setApplicationVersion(@Nullable String version) {
            // A null version is stored as a null value under "app_version"; it is parcelled and
            // read back as null.
            analyticsParams.put("app_version", version);
            return this;
        }

        @NonNull
        public PropertiesBuilder requireRegistrationWithPhone() {
            registrationOnlyRequired = true;
            return this;
        }

        @NonNull
        public PropertiesBuilder requireAdditionOnly() {
            additionOnlyRequired = true;
            return this;
        }

        @NonNull
        public PropertiesBuilder setSocialConfiguration(@Nullable PassportSocialConfiguration socialConfiguration) {
            this.socialConfiguration = socialConfiguration;
            return this;
        }

        @NonNull
        public PropertiesBuilder setLoginHint(@Nullable String loginHint) {
            this.loginHint = loginHint;
            return this;
        }

        @NonNull
        public PropertiesBuilder setVisualProperties(@NonNull VisualProperties visualProperties) {
            this.visualProperties = visualProperties;
            return this;
        }

        @NonNull
        public PropertiesBuilder setBindPhoneProperties(@Nullable BindPhoneProperties bindPhoneProperties) {
            this.bindPhoneProperties = bindPhoneProperties;
            return this;
        }

        @NonNull
        public PropertiesBuilder setSocialRegistrationProperties(@NonNull SocialRegistrationProperties socialRegistrationProperties) {
            this.socialRegistrationProperties = socialRegistrationProperties;
            return this;
        }

        @NonNull
        public PropertiesBuilder setSource(@Nullable String source) {
            this.source = source;
            return this;
        }

        /**
         * The filter must have been set (directly or through withDefaults).
         */
        @NonNull
        @Override
        public LoginProperties build() {
            // There is no default filter, so build fails fast; withDefaults or setFilter must come
            // first.
            if (filter == null) {
                throw new IllegalStateException("You must set filter");
            }
            return new LoginProperties(this);
        }
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        /**
         * Properties the app built through the public API; those built here come back as they are.
         */
        @NonNull
        public LoginProperties from(@NonNull PassportLoginProperties properties) {
            if (properties instanceof LoginProperties) {
                return (LoginProperties) properties;
            }
            // Only the filter and theme carry over; every other option takes the builder's
            // default.
            return new PropertiesBuilder().setFilter(properties.getFilter()).setTheme(properties.getTheme()).build();
        }
    }

    /**
     * The same builder under a shorter name; both constructors pass straight through to
     * PropertiesBuilder.
     */
    public static final class Builder extends PropertiesBuilder {
        public Builder() {
        }

        public Builder(@NonNull LoginProperties source) {
            super(source);
        }
    }
}
