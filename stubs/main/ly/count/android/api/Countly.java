/*
 * Stand-in for the Countly analytics SDK (an analytics service, not served here): only the members
 * the project calls. It keeps the settings given to init, the session (open while at least one
 * activity is started) and every recorded event, logs each call and sends nothing.
 */
package ly.count.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Countly
{
    private static final String TAG = "Countly";
    private static final Countly instance = new Countly();

    /** One recorded event as it would be queued for the server. */
    public static class Event
    {
        public final String key;
        public final Map<String, String> segmentation;
        public final int count;
        public final double sum;

        Event(String key, Map<String, String> segmentation, int count, double sum)
        {
            this.key = key;
            this.segmentation = segmentation;
            this.count = count;
            this.sum = sum;
        }
    }

    /** The queued events, oldest first (read by tests; nothing is ever sent). */
    public final List<Event> events = new ArrayList<Event>();

    private String serverURL = null;
    private int activityCount = 0;

    public static Countly sharedInstance() { return instance; }

    public void init(Context context, String serverURL, String appKey, String deviceID, String platform)
    {
        this.serverURL = serverURL;
        Log.i(TAG, "init server=" + serverURL + " appKey=" + appKey + " deviceID=" + deviceID + " platform=" + platform);
    }

    public void onStart()
    {
        if (serverURL == null)
            throw new IllegalStateException("init must be called before onStart");
        if (++activityCount == 1)
            Log.i(TAG, "session started");
    }

    public void onStop()
    {
        if (activityCount == 0)
            throw new IllegalStateException("onStart must be called before onStop");
        if (--activityCount == 0)
            Log.i(TAG, "session ended");
    }

    /** Started activities not yet stopped; the session is open while this is above 0. */
    public int activityCount() { return activityCount; }

    public void recordEvent(String key, Map<String, String> segmentation, int count)
    {
        recordEvent(key, segmentation, count, 0);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count, double sum)
    {
        if (serverURL == null)
            throw new IllegalStateException("init must be called before recordEvent");
        events.add(new Event(key, segmentation, count, sum));
        Log.i(TAG, "recordEvent key=" + key + " segmentation=" + segmentation + " count=" + count + " sum=" + sum);
    }
}
