/*
 * Checks the browser, web view, photo album, email and spinner commands against MainActivity and
 * its main layout. Web views are followed as they are created, loaded, moved and destroyed. The
 * WebViewClient is called by hand to drive page loads and link taps, and the engine calls recorded
 * by ShadowMCDNativeCallbacks are inspected. The photo and email tests write a small file first
 * and read it back through the content resolver to compare its bytes or size.
 */
package com.zalvedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import engine.ShadowMCDNativeCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest
{
    /**
     * Writes eleven fixed bytes under the files directory; later checks compare only their length
     * and contents.
     */
    private static File image(MainActivity a) throws Exception
    {
        File f = new File(a.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        out.close();
        return f;
    }

    @Test
    public void openUrlStartsViewIntent()
    {
        MainActivity a = TestGame.start();
        TestGame.send("{\"Command\":\"mcd_open_url\",\"Url\":\"http://example.com/a\"}");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The URL is passed unchanged as the view intent's data.
        assertEquals("http://example.com/a", i.getDataString());
    }

    @Test
    public void webViewLifecycleAndLinks()
    {
        MainActivity a = TestGame.start();
        ViewGroup main = a.getMainLayout();
        int n = main.getChildCount();
        TestGame.send("{\"Command\":\"mcd_create_webview\",\"Id\":3,\"X\":10,\"Y\":20,\"Width\":300,\"Height\":200}");
        // Creating a web view adds nothing to the layout; its container appears only once a URL is
        // loaded.
        assertEquals(n, main.getChildCount());
        TestGame.send("{\"Command\":\"mcd_load_webview_url\",\"Id\":3,\"Url\":\"http://example.com/\"}");
        // The new container is the child after the layout's existing ones, and the WebView is its
        // first child.
        ViewGroup box = (ViewGroup) main.getChildAt(n);
        WebView web = (WebView) box.getChildAt(0);
        assertEquals("http://example.com/", shadowOf(web).getLastLoadedUrl());
        // Moves wait for the page to finish.
        TestGame.send("{\"Command\":\"mcd_set_webview_pos\",\"Id\":3,\"X\":50,\"Y\":60}");
        // A move sent before the page has finished hides the view until onPageFinished shows it
        // again.
        assertEquals(View.INVISIBLE, web.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://example.com/", null);
        client.onPageFinished(web, "http://example.com/");
        assertEquals(View.VISIBLE, web.getVisibility());
        // Unknown ids do nothing. WebView keeps its frame in its engine, so a move shows as the redraw it asks for.
        TestGame.idle();
        // Idling first and then clearing the flag means any redraw seen afterwards comes from the
        // commands below.
        shadowOf(web).clearWasInvalidated();
        TestGame.send("{\"Command\":\"mcd_set_webview_pos\",\"Id\":9,\"X\":0,\"Y\":0}");
        TestGame.send("{\"Command\":\"mcd_destroy_webview\",\"Id\":9}");
        assertFalse(shadowOf(web).wasInvalidated());
        // The unknown id also removed nothing, so the layout still has its one added container.
        assertEquals(n + 1, main.getChildCount());
        TestGame.send("{\"Command\":\"mcd_set_webview_pos\",\"Id\":3,\"X\":50,\"Y\":60}");
        assertTrue(shadowOf(web).wasInvalidated());

        client.shouldOverrideUrlLoading(web, "ingame://shop/42");
        // An ingame link goes to the engine as a webview_ingame event that carries the 42 from the
        // link.
        assertTrue(ShadowMCDNativeCallbacks.calls.contains("appHandleSystemEvent(0, webview_ingame, 42, )"));
        client.shouldOverrideUrlLoading(web, "safari://example.com/b");
        TestGame.idle();
        // A safari link opens in the browser with its scheme changed to http.
        assertEquals("http://example.com/b", shadowOf(a).getNextStartedActivity().getDataString());

        TestGame.send("{\"Command\":\"mcd_destroy_webview\",\"Id\":3}");
        assertEquals(n, main.getChildCount());
        // Destroy removes the container from the layout and also empties it.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void photoSavedOrMissingFileFails() throws Exception
    {
        MainActivity a = TestGame.start();
        File png = image(a);
        TestGame.send("{\"Command\":\"mcd_save_to_photo_album\",\"Path\":\"" + png + "\"}");
        // A path that does not exist gets a failure reply.
        TestGame.send("{\"Command\":\"mcd_save_to_photo_album\",\"Path\":\"/no/such.png\"}");
        List<JSONObject> r = TestGame.responses("mcd_save_to_photo_album_response");
        assertEquals(0, r.get(0).getInt("Type"));
        assertEquals(1, r.get(1).getInt("Type"));
        ContentResolver album = a.getContentResolver();
        Cursor c = album.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Only the first file reached the album, giving one row in all.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndex("_id")));
        c.close();
        InputStream in = album.openInputStream(photo);
        // The buffer is one byte longer than the file, so a read that returns exactly the file
        // length shows the stored photo is no longer than the file.
        byte[] saved = new byte[(int) png.length() + 1];
        assertEquals(png.length(), in.read(saved));
        in.close();
        assertArrayEquals(Files.readAllBytes(png.toPath()), Arrays.copyOf(saved, (int) png.length()));
    }

    @Test
    public void emailCarriesImage() throws Exception
    {
        MainActivity a = TestGame.start();
        File f = image(a);
        TestGame.send("{\"Command\":\"mcd_attach_image_to_email\",\"Path\":\"" + f + "\",\"Subject\":\"Hi\",\"Body\":\"Look\"}");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The read-grant flag lets the chosen mail app open the attached content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Cursor c = a.getContentResolver().query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        // The Uri's OpenableColumns size matches the size of the file on disk.
        assertEquals(f.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        c.close();
    }

    @Test
    public void spinnerShownOnceAndHidden()
    {
        MainActivity a = TestGame.start();
        ViewGroup main = a.getMainLayout();
        int n = main.getChildCount();
        TestGame.send("{\"Command\":\"mcd_show_spinner\"}");
        TestGame.send("{\"Command\":\"mcd_show_spinner\"}");
        // Showing twice adds only one ProgressBar, placed after the existing children.
        assertEquals(n + 1, main.getChildCount());
        assertTrue(main.getChildAt(n) instanceof ProgressBar);
        TestGame.send("{\"Command\":\"mcd_hide_spinner\"}");
        TestGame.send("{\"Command\":\"mcd_hide_spinner\"}");
        // Hiding twice removes it once, and the second hide changes nothing.
        assertEquals(n, main.getChildCount());
    }
}
