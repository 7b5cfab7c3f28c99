/*
 * Plays a YouTube video full screen from a URL passed in the video_url extra. The id is taken from
 * the URL's v query parameter or, failing that, from a regex over the URL; the player view follows
 * the activity lifecycle and loads the id once ready, or shows a toast when no id was found.
 */
package com.my.city.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.my.city.app.utils.Functions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//This act will show the full screen video
public class VideoViewAct extends AppCompatActivity {
    public static String API_KEY = "";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    public String VIDEO_ID = "";
    YouTubePlayerView youTubePlayerView;
    public static String getYouTubeVideoId(String videoUrl) {
        if (videoUrl!=null && videoUrl.length()>0) {
            Uri uri = Uri.parse(videoUrl);
            String videoId = uri.getQueryParameter("v");
            if (videoId == null) {
                //When not found in the query, parse it from the URL
                return parseYoutubeVideoId(videoUrl);
            }
            return videoId;
        }
        return null;
    }
    /**
     * Only strings starting with http are tried. Because the leading .* is greedy, group 7 is
     * whatever follows the last marker such as youtu.be/, embed/ or watch?, up to a #, & or ?.
     */
    public static String parseYoutubeVideoId(String ytUrl) {
        if (ytUrl!=null && ytUrl.trim().length()>0 && ytUrl.startsWith("http")) {
            String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(ytUrl);
            if (matcher.matches()) {
                String videoId = matcher.group(7);

                // An 11-character capture is returned. When the id starts with v, the optional v?
                // before the capture consumes that letter and leaves 10 characters, so this branch
                // puts it back; any other length gives null.
                if (videoId!=null && videoId.length()==11) {
                    return videoId;
                } else if (videoId!=null && videoId.length()==10) {
                    videoId = "v"+videoId;
                    return videoId;
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_videoview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        try {
            // The key is read from the app's manifest meta-data; any failure is printed and
            // API_KEY keeps its previous value.
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            API_KEY = bundle.getString("com.google.android.maps.v2.API_KEY");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        Intent intent = getIntent();
        Bundle videoBundle = intent.getExtras();
        String videoUrl = videoBundle.getString("video_url");
        VIDEO_ID = getYouTubeVideoId(videoUrl);

        youTubePlayerView = findViewById(R.id.youtube_player_view2);
        // Registering the view as a lifecycle observer lets the player follow this activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                // A null id, from a missing or unparseable URL, shows an invalid-URL toast and
                // plays nothing; a found id starts playing at second 0.
                if(VIDEO_ID!=null){
                    player.loadVideo(VIDEO_ID,0);
                }else
                    Functions.showToast(VideoViewAct.this, getString(R.string.invalid_video_url));
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                super.onError(youTubePlayer, error);
                Functions.showToast(VideoViewAct.this, error.toString());
            }
        });
    }
}
