/*
 * Checks the MoPub banner and video-ad commands against the MainActivity layout and the
 * MopubConnect singleton. After each command the banner is read from the singleton and its parent,
 * visibility and RelativeLayout rules are inspected. Video-ad events are counted through the
 * replies the engine received. Disabling is state held in the singleton, which is why the setup
 * step re-enables ads before every test.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MopubTest
{
    @Before
    public void enableAds()
    {
        // MopubConnect is a singleton and no command turns ads back on.
        MopubConnect.getInstance().setEnabled(true);
    }

    /**
     * Returns the subject of the given layout rule, which RelativeLayout reports as 0 when the
     * rule is unset and as RelativeLayout.TRUE when it is set against the parent.
     */
    private static int rule(MoPubView banner, int verb)
    {
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(verb);
    }

    @Test
    public void bannerIsAddedHiddenShownAndMoved()
    {
        MainActivity activity = TestGame.start();
        TestGame.send("{\"Command\":\"mopub_init\",\"BannerId\":\"b1\",\"InterstitialId\":\"i1\"}");
        MoPubView banner = MopubConnect.getInstance().getBannerView();
        // mopub_init alone adds the banner to the main layout, visible and pinned to the bottom.
        assertSame(activity.getMainLayout(), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

        TestGame.send("{\"Command\":\"mopub_set_visibility\",\"Visible\":false}");
        assertEquals(View.GONE, banner.getVisibility());
        TestGame.send("{\"Command\":\"mopub_set_visibility\",\"Visible\":true}");
        assertEquals(View.VISIBLE, banner.getVisibility());

        TestGame.send("{\"Command\":\"mopub_set_alignment\",\"Alignment\":\"top\"}");
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        // Switching alignment clears the opposite rule, so in both directions checked the banner
        // is pinned to one edge only.
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        TestGame.send("{\"Command\":\"mopub_set_alignment\",\"Alignment\":\"bottom\"}");
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void videoAdAnswersAndDisableStopsAds() throws Exception
    {
        TestGame.start();
        TestGame.send("{\"Command\":\"mopub_init\",\"BannerId\":\"b1\"}");
        TestGame.send("{\"Command\":\"mopub_load_videoad\",\"VideoAdId\":\"v1\"}");
        assertEquals(1, TestGame.responses("mopub_videoad_ready_response").size());
        assertEquals(0, TestGame.responses("mopub_videoad_ready_response").get(0).getInt("Type"));

        // Shown, then dismissed, then loaded again by MopubConnect.
        TestGame.send("{\"Command\":\"mopub_show_videoad\"}");
        assertEquals(1, TestGame.responses("mopub_videoad_appear_response").size());
        assertEquals(1, TestGame.responses("mopub_videoad_dismissed_response").size());
        // The second ready reply is the reload after dismissal, so one show yields appear,
        // dismissed and a fresh ready.
        assertEquals(2, TestGame.responses("mopub_videoad_ready_response").size());

        TestGame.send("{\"Command\":\"mopub_disable\"}");
        TestGame.send("{\"Command\":\"mopub_set_visibility\",\"Visible\":true}");
        TestGame.send("{\"Command\":\"mopub_show_videoad\"}");
        // After mopub_disable the visibility command leaves the banner GONE, and a show produces
        // no further appear reply.
        assertEquals(View.GONE, MopubConnect.getInstance().getBannerView().getVisibility());
        assertEquals(1, TestGame.responses("mopub_videoad_appear_response").size());
    }
}
