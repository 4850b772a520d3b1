package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start, under Robolectric as the Android host (not part of the test suite): builds
 * MainActivity as the launcher does, plays the device's and the GL thread's part, passes each line
 * of the file named by -Dcommands to MCDPlatformHelper.executeCommand as the engine does, saves
 * PNGs of the screen under target/ and prints what the engine stand-in got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

    @Test
    public void start() throws Exception
    {
        ShadowLog.stream = System.out;
        // The device's part: any media source plays for ten seconds.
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
                System.out.println("command: " + line + " -> callback " + MCDPlatformHelper.executeCommand(line));
                frames(renderer, 1);
            }
        }

        new File("target").mkdirs();
        save(activity.getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
        System.out.println("engine stand-in got " + ShadowMCDNativeCallbacks.calls.size() + " calls");
    }

    private void frames(MCDGLRenderer renderer, int count) throws Exception
    {
        for (int i = 0; i < count; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            renderer.onDrawFrame(gl);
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
