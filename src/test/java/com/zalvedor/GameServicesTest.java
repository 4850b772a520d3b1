/*
 * Runs the Google game-services and cloud-save commands against MainActivity and checks each
 * reply's Type, 0 on success and 1 on failure. Login decides the outcome: status and save fail
 * before gameservices_login and succeed after it. Stopping the activity drops the API client's
 * connection. The cloud test writes a local file, saves it under a name, and loads it back into
 * other paths to compare bytes.
 */
package com.zalvedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest
{
    @Before
    public void setUp()
    {
        // Cloud save and load block on await() in an AsyncTask: run it inline for a fixed order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestGame.start();
    }

    /**
     * Only the newest reply counts, because a test sends the same command both before and after
     * login.
     */
    private static int lastType(String response) throws Exception
    {
        List<JSONObject> found = TestGame.responses(response);
        return found.get(found.size() - 1).getInt("Type");
    }

    @Test
    public void loginConnectsUntilTheActivityStops() throws Exception
    {
        TestGame.send("{\"Command\":\"cloud_save_status\"}");
        assertEquals(1, lastType("cloud_save_status_response"));

        TestGame.send("{\"Command\":\"gameservices_login\"}");
        TestGame.send("{\"Command\":\"cloud_save_status\"}");
        assertEquals(0, lastType("cloud_save_status_response"));

        TestGame.send("{\"Command\":\"gameservices_get_achievement\",\"achievementId\":\"first_win\"}");
        assertEquals(0, lastType("gameservices_get_achievement_response"));

        // The activity is paused and then stopped as Android would do it, and the connection is
        // read from the client held by the GameServices singleton.
        TestGame.controller.pause().stop();
        assertFalse(GameServices.getInstance().getGoogleApiClient().isConnected());
    }

    @Test
    public void savedFileLoadsBackIntoAnotherPath() throws Exception
    {
        File dir = TestGame.controller.get().getFilesDir();
        File saved = new File(dir, "save.dat");
        File loaded = new File(dir, "load.dat");
        // Bytes 0 and 255 sit among the data so the round trip shows the file is carried as raw
        // bytes, with nothing trimmed or altered.
        byte[] data = {1, 2, 3, 0, (byte) 255};
        FileOutputStream out = new FileOutputStream(saved);
        out.write(data);
        out.close();

        // Signed out, the save fails.
        TestGame.send("{\"Command\":\"cloud_save\",\"path\":\"" + saved + "\",\"name\":\"slot\"}");
        assertEquals(1, lastType("cloud_save_response"));

        TestGame.send("{\"Command\":\"gameservices_login\"}");
        TestGame.send("{\"Command\":\"cloud_save\",\"path\":\"" + saved + "\",\"name\":\"slot\"}");
        assertEquals(0, lastType("cloud_save_response"));

        // A name never saved loads nothing and leaves the local file as it was.
        TestGame.send("{\"Command\":\"cloud_load\",\"path\":\"" + saved + "\",\"name\":\"never saved\"}");
        assertEquals(1, lastType("cloud_load_response"));
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

        TestGame.send("{\"Command\":\"cloud_load\",\"path\":\"" + loaded + "\",\"name\":\"slot\"}");
        assertEquals(0, lastType("cloud_load_response"));
        assertArrayEquals(data, Files.readAllBytes(loaded.toPath()));

        // A target under directories that do not exist makes the load answer with failure.
        TestGame.send("{\"Command\":\"cloud_load\",\"path\":\"" + new File(dir, "no/dir/x") + "\",\"name\":\"slot\"}");
        assertEquals(1, lastType("cloud_load_response"));
    }
}
