// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which is not served: the
// activity that hosts a YouTubePlayerView. The stand-in view keeps its player's state itself.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
