/*
 * Tests sound effects and background music in two ways: commands sent through TestGame, and direct
 * MCDPlatformHelper calls that play effects and read the music state. Effects are checked against
 * ShadowSoundPool's recorded playbacks. Each stream or path is used until a command on it fails.
 * For music, the shadow MediaPlayer needs media info for a source before it will play it.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
    /**
     * Each call creates a new empty file that is deleted at JVM exit, so every use gets a distinct
     * path.
     */
    private static String tempFile() throws Exception
    {
        File f = File.createTempFile("sound", ".ogg");
        f.deleteOnExit();
        return f.getAbsolutePath();
    }

    /** Sends the command and returns the Type of its reply, or -1 when none came. */
    private static int type(String command, String keys) throws Exception
    {
        // Counting replies before the send lets a missing reply show as -1 even when earlier
        // replies to the same command exist.
        int before = TestGame.responses(command + "_response").size();
        TestGame.send("{\"Command\":\"" + command + "\"" + keys + "}");
        java.util.List<org.json.JSONObject> r = TestGame.responses(command + "_response");
        return r.size() > before ? r.get(r.size() - 1).getInt("Type") : -1;
    }

    @Test
    public void effectStreamsArePausedResumedStoppedAndUnloaded() throws Exception
    {
        TestGame.start();
        String path = tempFile();
        String pathKey = ",\"Path\":\"" + path + "\"";
        assertEquals(0, type("sound_preload", pathKey));

        // Pitch is the rate; pan 0.5 halves the left of the gain.
        int stream = MCDPlatformHelper.playEffect(path, true, 1.5f, 0.5f, 0.8f);
        // The returned id must be nonzero, and the stream commands below address the stream by it.
        assertTrue(stream != 0);
        ShadowSoundPool pool = shadowOf(MCDPlatformHelper.m_MCDSound.m_SoundPool);
        ShadowSoundPool.Playback p = pool.getPathPlaybacks(path).get(0);
        assertEquals(1.5f, p.rate, 0.001f);
        // With gain 0.8 and pan 0.5 the left volume is 0.8 × 0.5 = 0.4 and the right keeps the
        // full 0.8; loop true is recorded as -1.
        assertEquals(0.4f, p.leftVolume, 0.001f);
        assertEquals(0.8f, p.rightVolume, 0.001f);
        assertEquals(-1, p.loop);

        String id = ",\"SoundId\":" + stream;
        assertEquals(0, type("sound_pause", id));
        assertEquals(0, type("sound_resume", id));
        assertEquals(0, type("sound_stop", id));
        // Commands on a stopped stream fail: a second stop and a later pause both answer 1.
        assertEquals(1, type("sound_stop", id));
        assertEquals(1, type("sound_pause", id));

        assertEquals(0, type("sound_unload", pathKey));
        // Unloading the same path twice fails the second time.
        assertEquals(1, type("sound_unload", pathKey));

        // A path that was not preloaded is loaded on play.
        String other = tempFile();
        assertTrue(MCDPlatformHelper.playEffect(other, false, 1f, 0f, 1f) != 0);
        assertTrue(pool.wasPathPlayed(other));
        assertEquals(0, type("sound_stop_all", ""));
        // After stop_all, the earlier stream id still answers 1 to stop.
        assertEquals(1, type("sound_stop", id));
    }

    @Test
    public void musicPlaysPausesResumesAndStops() throws Exception
    {
        // The device's part: the player knows every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestGame.start();
        assertEquals(0, type("music_play", ",\"Path\":\"" + tempFile() + "\",\"Loop\":1"));
        assertTrue(MCDPlatformHelper.isBackgroundMusicPlaying());
        // Resume fails while music is already playing, just as pause fails when music is already
        // paused.
        assertEquals(1, type("music_resume", ""));
        assertEquals(0, type("music_pause", ""));
        assertFalse(MCDPlatformHelper.isBackgroundMusicPlaying());
        assertEquals(1, type("music_pause", ""));
        assertEquals(0, type("music_resume", ""));
        assertTrue(MCDPlatformHelper.isBackgroundMusicPlaying());
        assertEquals(0, type("music_stop", ""));
        assertFalse(MCDPlatformHelper.isBackgroundMusicPlaying());
        // After a stop, neither resume nor rewind succeeds.
        assertEquals(1, type("music_resume", ""));
        assertEquals(1, type("music_rewind", ""));
    }

    @Test
    public void missingKeysAndUnknownSourcesFail() throws Exception
    {
        TestGame.start();
        ShadowLog.clear();
        // With the key missing no reply is sent at all; the log names the missing key instead.
        assertEquals(-1, type("sound_pause", ""));
        assertEquals(-1, type("music_play", ""));
        String logged = ShadowLog.getLogsForTag(MCDLog.TAG).toString();
        assertTrue(logged, logged.contains("SoundId") && logged.contains("Path"));

        // 999 was never returned as a stream id, so resuming it fails.
        assertEquals(1, type("sound_resume", ",\"SoundId\":999"));
        // A source the player can't take is not played.
        assertEquals(1, type("music_play", ",\"Path\":\"" + tempFile() + "\""));
        assertFalse(MCDPlatformHelper.isBackgroundMusicPlaying());
    }
}
