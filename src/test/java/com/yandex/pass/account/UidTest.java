/*
 * Checks how a uid is written as an environment-prefixed string and read back. Malformed strings
 * give null, and some numeric ranges map to team environments. A uid must come back unchanged
 * through both a Parcel and a Bundle.
 */
package com.yandex.pass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UidTest {

    @Test
    public void serializedUidReadsBackWithItsEnvironment() {
        Uid uid = Uid.FACTORY.create(Environment.TESTING, 42);

        // TESTING serializes with prefix 3, so "3:42" reads back equal to the original.
        assertEquals("3:42", uid.serialize());
        assertEquals(uid, Uid.FACTORY.fromString(uid.serialize()));
    }

    @Test
    public void malformedSerializedUidsGiveNull() {
        // A missing prefix, an empty part, a non-number or a negative value each give null.
        assertNull(Uid.FACTORY.fromString("42"));
        assertNull(Uid.FACTORY.fromString(":42"));
        assertNull(Uid.FACTORY.fromString("1:"));
        assertNull(Uid.FACTORY.fromString("1:abc"));
        assertNull(Uid.FACTORY.fromString("1:-5"));
    }

    @Test
    public void valueRangesPickTheTeamEnvironments() {
        // Only the value is given, so the range alone picks TEAM_TESTING, TEAM_PRODUCTION or
        // PRODUCTION.
        assertEquals(Environment.TEAM_TESTING, Uid.FACTORY.fromValue(1100000000000005L).getEnvironment());
        assertEquals(Environment.TEAM_PRODUCTION, Uid.FACTORY.fromValue(1120000000000005L).getEnvironment());
        assertEquals(Environment.PRODUCTION, Uid.FACTORY.fromValue(42L).getEnvironment());
    }

    @Test
    public void uidSurvivesParcelAndBundle() {
        Uid uid = Uid.FACTORY.create(Environment.TEAM_PRODUCTION, 1120000000000001L);
        Parcel parcel = Parcel.obtain();
        uid.writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts where the write began.
        parcel.setDataPosition(0);
        assertEquals(uid, Uid.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        Bundle bundle = uid.toBundle();
        assertEquals(uid, Uid.FACTORY.fromBundle(bundle));
    }
}
