/*
 * A Parcelable holder of a PIN string that reports the value only when it parses as an integer
 * from 0 to 9999; equality and hashing use the raw string.
 */
package ru.yandex.blackwolf.pin;

import android.os.Parcel;
import android.os.Parcelable;

public class PinCode implements Parcelable {

    /**
     * Stored exactly as given, valid or not; validity is checked on each read.
     */
    private String pin;

    public PinCode(String pin) {
        this.pin = pin;
    }

    public static final Creator<PinCode> CREATOR = new Creator<PinCode>() {
        @Override
        public PinCode createFromParcel(Parcel in) {
            return new PinCode(in);
        }

        @Override
        public PinCode[] newArray(int size) {
            return new PinCode[size];
        }
    };

    protected PinCode(Parcel in) {
        pin = in.readString();
    }

    private static boolean isValidPinFormat(String pinValue) {
        if (pinValue == null) {
            return false;
        }
        try {
            // Examples: "0420" parses to 420 and passes; "12345" fails the range check; "abc"
            // throws and fails. Length is not checked, so "00042" passes.
            final int value = Integer.valueOf(pinValue);
            return value >= 0 && value <= 9999;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getPin() {
        // Null or invalid values come back as null instead of a malformed PIN.
        return isValidPinFormat(pin) ? pin : null;
    }

    public boolean hasValidPin() {
        return isValidPinFormat(pin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PinCode pinCode = (PinCode) o;

        // Two null pins are equal; otherwise String.equals decides, matching hashCode.
        return !(pin != null ? !pin.equals(pinCode.pin) : pinCode.pin != null);
    }

    @Override
    public int hashCode() {
        return pin != null ? pin.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw string, valid or not; the Parcel constructor reads it back unchanged.
        dest.writeString(pin);
    }
}
