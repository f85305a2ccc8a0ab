/*
 * Checks which angle BadgeOrientationListener asks the overlay to turn to for given device angles.
 * The fake overlay records the last target of rotateAnimated in turnedTo, which stays null while
 * no turn was asked for. The badge state reports a placed, visible badge. Each test builds its
 * listener around the test's own overlay, so the listener's calls show up in the assertions that
 * follow.
 */
package ru.yandex.blackwolf.gallery.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.WindowManager;
import androidx.test.core.app.ApplicationProvider;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.yandex.blackwolf.gallery.data.sync.MinFileBadgeInfo;

/** The badge turns to the side the device is held on, by the shorter way, once per side. */
@RunWith(RobolectricTestRunner.class)
public class BadgeOrientationListenerTest {

    /**
     * Fake overlay: the listener reads rotation as the current angle. The fake never updates
     * rotation when asked to turn, so it keeps the value the test set.
     */
    private static class Overlay implements RotatableOverlay {
        float rotation;
        Float turnedTo;

        @Override public OverlayParams getParams() { return new OverlayParams(5, 5, 10, 10); }
        @Override public float getRotation() { return rotation; }
        @Override public void rotateAnimated(float value) { turnedTo = value; }
        @Override public void setScale(float value) { }
        @Override public void setPosition(int x, int y) { }
    }

    /** A badge already placed at the display's current rotation. */
    private static class PlacedBadge implements BadgeState {
        @Override public MoveCoordinates getOverlay() { return new MoveCoordinates(5, 5, 0); }
        @Override public void setCoordinates(MoveCoordinates newCoords) { }
        @Override public String getName() { return null; }
        @Override public void setName(String path) { }
        @Override public List<MinFileBadgeInfo> getItems() { return null; }
        @Override public void setItems(List<MinFileBadgeInfo> filesList) { }
        @Override public boolean isVisible() { return true; }
        @Override public void setVisible(boolean visible) { }
    }

    /**
     * Shared by listener() and the assertions, so what the listener asks of the overlay can be
     * read back here.
     */
    private final Overlay overlay = new Overlay();

    /**
     * The window manager comes from Robolectric's application context, so the display rotation it
     * reports is the emulated default.
     */
    private BadgeOrientationListener listener() {
        Context context = ApplicationProvider.getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return new BadgeOrientationListener(overlay, windowManager, new PlacedBadge(), context);
    }

    @Test
    public void turnsTheShorterWayToTheRightSide() {
        // Starting at 10 rather than 0 makes the two ways to the target differ in length (100
        // against 260), so the test can tell which way was chosen.
        overlay.rotation = 10f;
        listener().onOrientationChanged(90);

        // 270 degrees is reached by turning back 100 degrees, not forward 260.
        assertEquals(-90f, overlay.turnedTo, 0f);
    }

    @Test
    public void turnsOncePerSide() {
        // One listener across all three calls, so whatever it remembers about the side it last
        // turned to carries over.
        BadgeOrientationListener listener = listener();
        listener.onOrientationChanged(200);
        // From rotation 0, a device angle of 200 is nearest the 180 side.
        assertEquals(180f, overlay.turnedTo, 0f);

        // Cleared so that any further turn request would show. The fake's rotation is still 0, so
        // only the listener's own memory can suppress a turn.
        overlay.turnedTo = null;
        // 220 is still on the 180 side, and -1 carries no angle; neither may ask for a turn.
        listener.onOrientationChanged(220);
        listener.onOrientationChanged(-1);
        assertNull(overlay.turnedTo);
    }
}
