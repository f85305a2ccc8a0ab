/*
 * Implements PassportPersonProfile by returning the values given to the constructor unchanged;
 * nothing is checked, parsed or computed.
 */
package com.yandex.pass.auth.verification;

import androidx.annotation.Nullable;

import com.yandex.pass.api.PassportPersonProfile;

import java.util.List;

/**
 * An account's person data as the backend returns it; every field may be absent.
 */
public class PersonProfile implements PassportPersonProfile {

    /**
     * The single display name and the displayNames list are stored independently, and this class
     * does not tie them together.
     */
    @Nullable
    private final String displayName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    /**
     * The birthday stays the string the caller passed, with no format check here.
     */
    @Nullable
    private final String birthday;
    @Nullable
    private final PassportGender gender;
    @Nullable
    private final List<String> displayNames;

    public PersonProfile(@Nullable String displayName, @Nullable String firstName, @Nullable String lastName,
                         @Nullable String birthday, @Nullable PassportGender gender,
                         @Nullable List<String> displayNames) {
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // it show through getDisplayNames.
        this.displayNames = displayNames;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getBirthday() {
        return birthday;
    }

    @Nullable
    public PassportGender getGender() {
        return gender;
    }

    @Nullable
    public List<String> getDisplayNames() {
        return displayNames;
    }
}
