/*
 * Drives MainActivity under Robolectric: the renderer gets a GL that does nothing, and after each
 * command line one frame runs, requested services start and pending page loads complete before the
 * next line is read.
 */
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvedor.MCDGLRenderer;
import com.zalvedor.MCDGLSurfaceView;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start, under Robolectric as the Android host (not part of the test suite): builds
 * MainActivity as the launcher does, plays the device's and the GL thread's part, passes each line
 * of the file named by -Dcommands to MCDPlatformHelper.executeCommand as the engine does (or, for
 * the lines "playEffect PATH", "alarms" and "push TEXT", plays an effect as the engine does, fires
 * the scheduled alarms or delivers a push message as the device does; pages finish loading), saves
 * PNGs of the screen under target/ and prints what the engine stand-in got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
    /**
     * Every call on this proxy does nothing and returns null, unlike a device's GL10, so the
     * renderer's frames draw nothing.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

    @Test
    public void start() throws Exception
    {
        ShadowLog.stream = System.out;
        // The device's part: any media source plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MCDGLSurfaceView view = (MCDGLSurfaceView) activity.getMainLayout().getChildAt(0);
        MCDGLRenderer renderer = view.getRenderer();
        renderer.onSurfaceCreated(gl, new EGLConfig() { });
        renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        frames(renderer, 3);

        String commands = System.getProperty("commands");
        if (commands != null && !commands.isEmpty())
        {
            for (String line : Files.readAllLines(Paths.get(commands)))
            {
                if (line.trim().isEmpty()) continue;
                if (line.equals("alarms"))
                    fireAlarms(activity);
                else if (line.startsWith("push "))
                    activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", line.substring(5)));
                else if (line.startsWith("playEffect "))
                    System.out.println(line + " -> stream " + MCDPlatformHelper.playEffect(line.substring(11).trim(), false, 1, 0, 1));
                else
                    System.out.println("command: " + line + " -> callback " + MCDPlatformHelper.executeCommand(line));
                System.out.println("  music playing " + MCDPlatformHelper.isBackgroundMusicPlaying());
                frames(renderer, 1);
                startServices(activity);
                finishPages(activity.getWindow().getDecorView(), false);
                Intent started;
                while ((started = shadowOf(activity).getNextStartedActivity()) != null)
                    System.out.println("  started activity: " + started + " " + started.getExtras());
            }
        }

        finishPages(activity.getWindow().getDecorView(), true);
        new File("target").mkdirs();
        save(activity.getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
 
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications())
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> opens "
                    + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        System.out.println("engine stand-in got " + ShadowMCDNativeCallbacks.calls.size() + " calls");
    }

    private void frames(MCDGLRenderer renderer, int count) throws Exception
    {
        for (int i = 0; i < count; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Unlike a GLSurfaceView render thread, onDrawFrame runs here on the test thread, only
            // count times, after the main looper is idled.
            renderer.onDrawFrame(gl);
        }
    }

    /** The device's part when the time of each scheduled alarm comes. */
    private static void fireAlarms(Activity activity) throws Exception
    {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
        {
            System.out.println("alarm at " + alarm.getTriggerAtMs() + " ms fires");
            // Each alarm is sent at once, whatever its trigger time, unlike AlarmManager, which
            // waits for that time.
            alarm.operation.send();
        }
    }

    /** The device's part: each page a web view was asked to load finishes loading. */
    private final java.util.Map<WebView, String> finished = new java.util.HashMap<WebView, String>();

    private void finishPages(View view, boolean report)
    {
        if (view instanceof WebView)
        {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(finished.put(web, url)))
            {
                // Start and finish come back to back with no network load, unlike a real WebView,
                // and only when the URL differs from the one last finished in this view.
                shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
            if (report)
                System.out.println("web view " + url + (web.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                finishPages(((ViewGroup) view).getChildAt(i), report);
        }
    }

    /** The device's part: starts each service that was asked for. */
    @SuppressWarnings("unchecked")
    private static void startServices(Activity activity) throws Exception
    {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null)
        {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
            Thread.sleep(200);
        }
    }

    private static void save(View view, String path) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
