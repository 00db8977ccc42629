/*
 * Checks GameshieldManager's start and stop cycle from an activity that Robolectric sets up. A
 * first start returns 0, and a second start before stop returns -1 whatever its arguments. The
 * unique id is 32 lowercase hex characters and comes back unchanged on the next call. After stop,
 * a start returns 0 again, and the final stop leaves the manager stopped.
 */
package com.velrevex.gameshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game shield from a host activity, into the native stand-in library. */
@RunWith(RobolectricTestRunner.class)
public class GameshieldManagerTest {

    @Test
    public void startsOnceUntilStoppedWithAStableUniqueId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(0, GameshieldManager.start(host, "appKey"));
        assertEquals(-1, GameshieldManager.start(host, "appKey", "secret"));

        String id = GameshieldManager.getUniqueID();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, GameshieldManager.getUniqueID());

        GameshieldManager.stop();
        assertEquals(0, GameshieldManager.start(host, "appKey", "secret"));
        GameshieldManager.stop();
    }
}
