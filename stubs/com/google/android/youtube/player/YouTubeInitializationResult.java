// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which is not served:
// the stand-in player fails to start only for an empty developer key.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
