/*
 * Drives the Facebook commands through TestGame the way the engine sends them and checks the Type
 * field of each reply, 0 where a flow succeeds and 1 where it fails. Before each test the SDK's
 * static access token is cleared and MainActivity is restarted, so login state and recorded
 * replies do not carry over between tests. The first test walks through login and permission
 * checks, and the second through shares and story publishing. Both depend on the order of their
 * sends, because a login changes how every later command answers.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
    @Before
    public void setUp()
    {
        // The current token is static and outlives a test.
        AccessToken.setCurrentAccessToken(null);
        TestGame.start();
    }

    /**
     * Reads only the newest reply with the given Response id, so a test can send the same command
     * several times and check each answer in turn.
     */
    private static int lastType(String response) throws Exception
    {
        List<JSONObject> found = TestGame.responses(response);
        return found.get(found.size() - 1).getInt("Type");
    }

    @Test
    public void loginAndPermissions() throws Exception
    {
        String status = "{\"Command\":\"facebook_request_permissions_status\",\"permissions\":";
        // Logged out: no permission is held.
        TestGame.send(status + "[\"public_profile\"]}");
        assertEquals(1, lastType("facebook_request_permissions_status_response"));

        TestGame.send("{\"Command\":\"facebook_login\",\"permissions\":[\"public_profile\"]}");
        assertEquals(0, lastType("facebook_login_response"));

        TestGame.send(status + "[\"public_profile\"]}");
        assertEquals(0, lastType("facebook_request_permissions_status_response"));
        // Asking about a permission that login did not grant makes the whole status check fail,
        // even though public_profile is held.
        TestGame.send(status + "[\"public_profile\",\"publish_actions\"]}");
        assertEquals(1, lastType("facebook_request_permissions_status_response"));

        TestGame.send("{\"Command\":\"facebook_request_permissions\",\"permissions\":[\"publish_actions\"]}");
        assertEquals(0, lastType("facebook_request_permissions_response"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));

        // Logged out, a request logs in with the permissions asked for.
        AccessToken.setCurrentAccessToken(null);
        TestGame.send("{\"Command\":\"facebook_request_permissions\",\"permissions\":[\"publish_actions\"]}");
        // The count of two includes the earlier request, so this request answered exactly once.
        assertEquals(2, TestGame.responses("facebook_request_permissions_response").size());
        assertEquals(0, lastType("facebook_request_permissions_response"));
    }

    @Test
    public void postAndStory() throws Exception
    {
        String post = "{\"Command\":\"facebook_post\",\"link\":\"https://example.com\",\"name\":\"n\","
                + "\"description\":\"d\",\"picture\":\"https://example.com/p.png\",\"withoutDialog\":";
        // No login: the share fails.
        TestGame.send(post + "true}");
        assertEquals(1, lastType("facebook_post_response"));

        TestGame.send("{\"Command\":\"facebook_login\",\"permissions\":[\"publish_actions\"]}");
        // Once logged in with publish_actions, the share succeeds both with the dialog and without
        // it.
        TestGame.send(post + "false}");
        assertEquals(0, lastType("facebook_post_response"));
        TestGame.send(post + "true}");
        assertEquals(0, lastType("facebook_post_response"));

        String story = "{\"Command\":\"facebook_publish_story\",\"action\":\"game:beat\","
                + "\"target\":{\"level\":\"3\"}";
        TestGame.send(story + ",\"user\":\"me\"}");
        List<JSONObject> found = TestGame.responses("facebook_publish_story_response");
        assertEquals(1, found.size());
        assertEquals(0, found.get(0).getInt("Type"));
        assertTrue(found.get(0).getString("ActionID").length() > 0);

        // Without a user key the publish sends no reply at all, so the count stays at the one from
        // the previous send.
        TestGame.send(story + "}");
        assertEquals(1, TestGame.responses("facebook_publish_story_response").size());
    }
}
