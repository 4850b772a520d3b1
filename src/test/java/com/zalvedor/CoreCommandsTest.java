/*
 * Robolectric tests that send commands through MCDPlatformHelper.executeCommand or TestGame.send,
 * then check the dialogs, clipboard contents and response events they produce. Other tests cover
 * the preference, device, locale and connectivity helpers and text rendering. All but the
 * text-rendering test begin with TestGame.start. Commands that run on the UI thread take effect
 * only after TestGame.idle runs the main looper. Responses are read back by response name through
 * TestGame.responses.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.EditText;

import com.zalvedor.command.CopyToClipboard;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CoreCommandsTest
{
    @Test
    public void commandsAreDispatchedByIdAndUiOnesRunOnTheMainLooper()
    {
        MainActivity activity = TestGame.start();
        // An unknown command id and text that is not JSON both return 0, unlike the positive
        // callback id a dispatched command gets.
        assertEquals(0, MCDPlatformHelper.executeCommand("{\"Command\":\"no_such_command\"}"));
        assertEquals(0, MCDPlatformHelper.executeCommand("not json"));
        // Registering CopyToClipboard again is refused: addCommand returns false.
        assertFalse(MCDPlatformHelper.addCommand(new CopyToClipboard()));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        int callback = MCDPlatformHelper.executeCommand("{\"Command\":\"system_copy_2_clipboard\",\"Content\":\"copied\"}");
        assertTrue(callback > 0);
        // The clip is still empty right after executeCommand, because this UI-thread command runs
        // only when the main looper is idled on the next line.
        assertFalse(clipboard.hasPrimaryClip());
        TestGame.idle();
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText());
        // Callback ids go up by one for each dispatched command, and an id is handed out even when
        // Content is missing.
        assertEquals(callback + 1, MCDPlatformHelper.executeCommand("{\"Command\":\"system_copy_2_clipboard\"}"));
    }

    @Test
    public void textInputAnswersTypedTextOrCancel() throws Exception
    {
        TestGame.start();
        TestGame.send("{\"Command\":\"system_show_ime_keyboard\",\"Password\":0,\"Style\":2,\"Value\":\"a@b\",\"MaxLength\":5}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText("me@example.org");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        assertEquals("{\"Response\":\"system_show_ime_keyboard_response\",\"Input\":\"me@ex\",\"Type\":1}",
                TestGame.responses("system_show_ime_keyboard_response").get(0).toString());

        TestGame.send("{\"Command\":\"system_show_ime_keyboard\",\"Password\":1,\"Style\":0}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestGame.idle();
        // Cancelling answers Type 2, recorded as the second response.
        assertEquals(2, TestGame.responses("system_show_ime_keyboard_response").get(1).getInt("Type"));

        // Style is required: without it no dialog shows and nothing is answered.
        ShadowAlertDialog.reset();
        TestGame.send("{\"Command\":\"system_show_ime_keyboard\",\"Password\":0}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, TestGame.responses("system_show_ime_keyboard_response").size());
    }

    @Test
    public void messageDialogAnswersWhichButton() throws Exception
    {
        TestGame.start();
        TestGame.send("{\"Command\":\"system_show_dialog\",\"Title\":\"T\",\"Message\":\"M\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With only Title and Message, the dialog shows a single OK button and hides the negative
        // one.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // This OK press is answered with Type 1, which is checked only after the second dialog
        // below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Style 2 shows a second button labelled from Button2, and pressing it answers Type 2.
        TestGame.send("{\"Command\":\"system_show_dialog\",\"Style\":2,\"Button2\":\"Later\"}");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestGame.idle();
        assertEquals(1, TestGame.responses("system_show_dialog_response").get(0).getInt("Type"));
        assertEquals(2, TestGame.responses("system_show_dialog_response").get(1).getInt("Type"));
    }

    @Test
    public void platformQueries()
    {
        MainActivity activity = TestGame.start();
        // A stored preference reads back unchanged, and a removed key reads back as an empty
        // string.
        MCDPlatformHelper.setStoredPreferences("level", "7");
        assertEquals("7", MCDPlatformHelper.getStoredPreferences("level"));
        MCDPlatformHelper.removeStoredPreferences("level");
        assertEquals("", MCDPlatformHelper.getStoredPreferences("level"));

        // The device id is non-empty and stays the same across repeated calls.
        String id = MCDPlatformHelper.getDeviceID();
        assertFalse(id.isEmpty());
        assertEquals(id, MCDPlatformHelper.getDeviceID());
        assertEquals("1.0", MCDPlatformHelper.getAppVersion());
        assertTrue(MCDPlatformHelper.checkClassIsExist("android.app.Notification$Style"));
        assertFalse(MCDPlatformHelper.checkClassIsExist("no.such.Class"));

        // Locale.setDefault changes the JVM-wide locale, and the test leaves it at Locale.US. The
        // two getters use different forms: simplified Chinese gives "cn_zh" and "zh-Hans-CN",
        // Taiwan gives "zh" and "zh-Hant-TW".
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("cn_zh", MCDPlatformHelper.getLanguage());
        assertEquals("zh-Hans-CN", MCDPlatformHelper.getLanguageStr());
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh", MCDPlatformHelper.getLanguage());
        assertEquals("zh-Hant-TW", MCDPlatformHelper.getLanguageStr());
        Locale.setDefault(Locale.US);
        assertEquals("en-US", MCDPlatformHelper.getLanguageStr());

        // Wi-Fi switched on but joined to no network, and no mobile data: no internet.
        ConnectivityManager networks = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MCDPlatformHelper.hasInternet());
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once Wi-Fi reports CONNECTED, hasInternet is true even though mobile data is still
        // disconnected.
        assertTrue(MCDPlatformHelper.hasInternet());
    }

    @Test
    public void textIsMeasuredAndDrawnAsAlpha()
    {
        // No TestGame.start here: measuring and drawing text need no running activity.
        StringTexture.TextFormat format = StringTexture.createTextFormat();
        StringTexture.Size size = StringTexture.computeSize("Hello\nworld", "size=24;align=center", format);
        assertTrue(size.width > 0 && size.height > 24);
        // Both dimensions from computeSize come out as multiples of 4. Two lines at size 24 make
        // the height exceed 24.
        assertEquals(0, size.width % 4);
        assertEquals(0, size.height % 4);

        StringTexture.RawData raw = StringTexture.create(size.width, size.height, "Hello\nworld", "size=24", format);
        // create returns one byte per pixel, width times height in all. Nonzero bytes are drawn
        // text, and fewer than half of them are lit.
        assertEquals(size.width * size.height, raw.length);
        int drawn = 0;
        for (byte b : raw.data) if (b != 0) drawn++;
        assertNotEquals(0, drawn);
        assertTrue(drawn < raw.length / 2);

        // Spacing scales the spaces put between the characters, not the characters.
        SpannableString spaced = StringTexture.createSpacingText("abc", 1);
        ScaleXSpan[] spans = spaced.getSpans(0, spaced.length(), ScaleXSpan.class);
        // Three characters leave two gaps, hence two spans, and each span starts on an inserted
        // no-break space.
        assertEquals(2, spans.length);
        for (ScaleXSpan span : spans)
            assertEquals('\u00A0', spaced.charAt(spaced.getSpanStart(span)));
    }
}
