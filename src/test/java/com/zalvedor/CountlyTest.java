/*
 * Robolectric tests checking that Countly sessions follow the activity only after countly_init,
 * and that countly_record_event turns its JSON fields into Countly events. Session state is read
 * through activityCount, and events through the shared instance's events list.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;

import java.util.List;

import ly.count.android.api.Countly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountlyTest
{
    @Test
    public void eventsAfterInitReachCountlyAndSessionFollowsActivity()
    {
        TestGame.start();
        Countly countly = Countly.sharedInstance();
        List<Countly.Event> events = countly.events;
        // The count before init is the baseline. countly_init starts a session for the running
        // activity, which adds one.
        int started = countly.activityCount();

        TestGame.send("{\"Command\":\"countly_init\",\"Server\":\"server\",\"AppKey\":\"app\"}");
        assertEquals(started + 1, countly.activityCount());

        // Count becomes the event count, and the string pairs in Segmentation land in the event's
        // segmentation map.
        TestGame.send("{\"Command\":\"countly_record_event\",\"Key\":\"level_done\",\"Count\":3,"
                + "\"Segmentation\":{\"level\":\"2\",\"mode\":\"hard\"}}");
        Countly.Event event = events.get(events.size() - 1);
        assertEquals("level_done", event.key);
        assertEquals(3, event.count);
        assertEquals("2", event.segmentation.get("level"));
        assertEquals("hard", event.segmentation.get("mode"));

        // Sum is optional and is recorded as the event's sum.
        TestGame.send("{\"Command\":\"countly_record_event\",\"Key\":\"buy\",\"Count\":1,\"Sum\":0.99}");
        event = events.get(events.size() - 1);
        assertEquals("buy", event.key);
        assertEquals(0.99, event.sum, 0);

        // A missing key records nothing.
        int recorded = events.size();
        TestGame.send("{\"Command\":\"countly_record_event\",\"Count\":1}");
        assertEquals(recorded, events.size());

        // Stopping the activity ends the session that init started, bringing the count back to the
        // baseline.
        TestGame.controller.stop();
        assertEquals(started, countly.activityCount());
    }

    @Test
    public void beforeInitStartAndStopLeaveCountlyAlone()
    {
        // Resets CountlyConnect's init flag, which an earlier test may have set on the shared
        // instance, so that start and stop here run as if uninitialised.
        CountlyConnect.getInstance().setInited(false);
        int started = Countly.sharedInstance().activityCount();
        TestGame.start();
        assertEquals(started, Countly.sharedInstance().activityCount());
        TestGame.controller.stop();
        assertEquals(started, Countly.sharedInstance().activityCount());
    }
}
