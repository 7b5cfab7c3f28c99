/*
 * Tests VideoViewAct's static link parser and the refusal of a link it cannot use. The refusal
 * only shows once the embedded player reports ready. So the test fires the network callbacks to
 * start the player and finds the WebView inside the player view. It then calls the player bridge's
 * ready methods the way the page's script would, idling the main looper so posted work runs.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full-screen video: ids parsed from links, and a malformed link refused with its message. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActTest {

    @Test
    public void parsesIdsFromLinks() {
        assertEquals("dQw4w9WgXcQ", VideoViewAct.getYouTubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        // The id is taken from the short-link path, and the query after it is dropped.
        assertEquals("dQw4w9WgXcQ", VideoViewAct.getYouTubeVideoId("https://youtu.be/dQw4w9WgXcQ?t=3"));
        // A path shorter than the eleven-character ids above yields null rather than a partial id.
        assertNull(VideoViewAct.getYouTubeVideoId("https://youtu.be/short"));
    }

    @Test
    public void malformedLinkShowsItsMessageWhenThePlayerIsReady() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewAct.class)
                .putExtra("video_url", "not a video link");
        VideoViewAct activity = Robolectric.buildActivity(VideoViewAct.class, intent).setup().get();
        // The player starts once the network is reported available.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            // Every registered callback is told the network is up, since the activity may have
            // registered more than one.
            callback.onAvailable(network.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = findWebView(activity.findViewById(R.id.youtube_player_view2));
        // The player registers this object on its WebView under that name, so calling it here
        // drives the same code the page's script calls.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.invalid_video_url), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first WebView found under the view, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
