package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportUid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.pin.AddOrChangePinActivity;
import ru.yandex.blackwolf.pin.EnterPinActivity;

/** PIN lock: set in settings, asked for when the app is opened again after the timeout, only the right PIN lets in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PinLockTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller.setup();
        // A frame attaches the screen's views, which their click handling needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    private static void type(Activity screen, int... keys) {
        // One key per frame: the keys ignore a press until the frame after the previous one.
        for (int key : keys) {
            screen.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String pin(PassportApi passport, PassportUid uid) {
        try {
            return passport.getAccount(uid).getStash().getValue("disk_pin_code");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pinSetInSettingsIsAskedOnReopenAndOnlyTheRightOneUnlocks() throws InterruptedException {
        MainActivity main = SignedInStartTest.startSignedIn();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Settings: switching the PIN on opens the add-PIN screen; the same four digits twice save it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.pin_code).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddOrChangePinActivity.class.getName(), add.getComponent().getClassName());
        AddOrChangePinActivity addPin = open(AddOrChangePinActivity.class, add);
        // It opens saying what to type.
        assertEquals("Enter a new PIN code", ((TextView) addPin.findViewById(R.id.pin_title)).getText().toString());
        int[] pin = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
        type(addPin, pin);
        type(addPin, pin);
        // The sign-in library keeps it in the account's stash.
        PassportApi passport = Passport.createPassportApi(settings);
        PassportUid alice = PassportUid.Factory.from(Passport.PASSPORT_ENVIRONMENT_PRODUCTION, 42);
        waitFor(() -> "1234".equals(pin(passport, alice)));
        assertEquals("1234", pin(passport, alice));
        assertTrue(addPin.isFinishing());

        // Opened again after the lock timeout (30 s): the enter-PIN screen comes up over home.
        main.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent ask = shadowOf(reopened).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals(EnterPinActivity.class.getName(), ask.getComponent().getClassName());

        // A wrong PIN keeps the screen and says so; the right one closes it.
        EnterPinActivity enter = open(EnterPinActivity.class, ask);
        type(enter, R.id.btn_four, R.id.btn_three, R.id.btn_two, R.id.btn_one);
        String wrong = settings.getString(R.string.enter_pin_error_toast);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertFalse(enter.isFinishing());
        type(enter, pin);
        waitFor(enter::isFinishing);
        assertTrue(enter.isFinishing());
    }

    @Test
    public void pinRowsShowTheStoredStateAndSwitchingOffRemovesThePin() throws InterruptedException {
        SignedInStartTest.startSignedIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.pin_code).performClick();
        AddOrChangePinActivity addPin = open(AddOrChangePinActivity.class, shadowOf(settings).getNextStartedActivity());
        int[] pin = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
        type(addPin, pin);
        type(addPin, pin);
        PassportApi passport = Passport.createPassportApi(settings);
        PassportUid alice = PassportUid.Factory.from(Passport.PASSPORT_ENVIRONMENT_PRODUCTION, 42);
        waitFor(() -> pin(passport, alice) != null);

        // Settings opened again show the PIN row on, seeded from the stored PIN; switching it off removes the PIN.
        SettingsActivity again = open(SettingsActivity.class, new Intent());
        CompoundButton pinRow = again.findViewById(R.id.pin_code);
        assertTrue(pinRow.isShown());
        assertTrue(pinRow.isChecked());
        pinRow.performClick();
        waitFor(() -> pin(passport, alice) == null);
        assertFalse(pinRow.isChecked());
        assertEquals(null, pin(passport, alice));
        assertFalse(DiskApplication.getApplication(again).getMainComponent().getPinCodeHelper().askPinBlocking());
    }
}
