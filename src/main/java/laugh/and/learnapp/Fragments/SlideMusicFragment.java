/*
 * Plays the music page, where one button plays one of five bundled tracks. Tracks are picked at
 * random, and none repeats until all five have played. The players are created in onViewCreated.
 * They are paused and rewound when the button is pressed again, the page is hidden or the fragment
 * pauses, and they are released in onDestroy. A tap first calls MainActivity.showAds and plays
 * only when that returns false. Becoming visible resets MainActivity.showAds to 0 and
 * clickMaxCount to 5.
 */
package laugh.and.learnapp.Fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

import laugh.and.learnapp.Activities.MainActivity;
import laugh.and.learnapp.R;

import pl.droidsonroids.gif.GifImageView;

public class SlideMusicFragment extends Fragment {
    private Context context;
    private GifImageView btnMusic;



    /**
     * Holds the track to play on the next tap, 1 to 5; -1 only before the first pick.
     */
    private int song = -1;
    /**
     * Pool of tracks not yet played, one digit per track.
     */
    private String valueRandom = "12345";
    private MediaPlayer call_1 = null;
    private MediaPlayer call_2 = null;
    private MediaPlayer call_3 = null;
    private MediaPlayer call_4 = null;
    private MediaPlayer call_5 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_slide_music, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnMusic = view.findViewById(R.id.btn_music);

        context = getContext();
        // With song still -1 on first creation, any digit from the pool is accepted.
        song = randomFromString(valueRandom);

        // A view made again keeps the players it had. create returns null if a track cannot be
        // prepared; pauseMedia and stopMedia skip null players.
        if (call_1 == null) call_1 = MediaPlayer.create(context, R.raw.song_1);
        if (call_2 == null) call_2 = MediaPlayer.create(context, R.raw.song_2);
        if (call_3 == null) call_3 = MediaPlayer.create(context, R.raw.song_3);
        if (call_4 == null) call_4 = MediaPlayer.create(context, R.raw.song_4);
        if (call_5 == null) call_5 = MediaPlayer.create(context, R.raw.song_5);


        // Pauses and rewinds any player left running, so the new view starts silent.
        stopAudios();

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudios();
                // When showAds returns true, song and the pool stay unchanged, so the next tap
                // tries the same track.
                if(!MainActivity.showAds()) {
                    switch (song) {
                        case 1:
                            call_1.start();
                            break;
                        case 2:
                            call_2.start();
                            break;
                        case 3:
                            call_3.start();
                            break;
                        case 4:
                            call_4.start();
                            break;
                        case 5:
                            call_5.start();
                            break;
                    }

                    // Drop the played song from the pool; refill once every song has played
                    valueRandom = valueRandom.replace("" + song, "");
                    if (valueRandom.isEmpty()) {
                        valueRandom = "12345";
                    }
                    // For example, from pool "12345" playing 3 leaves "1245" for the next pick.
                    // When the last digit, say 2, plays, the pool becomes "" and is refilled to
                    // "12345", and randomFromString then rejects 2, so the same track never plays
                    // twice in a row.
                    song = randomFromString(valueRandom);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onViewCreated later overwrites this with getContext().
        this.context=context;
    }

    private void stopAudios() {
        pauseMedia(call_1);
        pauseMedia(call_2);
        pauseMedia(call_3);
        pauseMedia(call_4);
        pauseMedia(call_5);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (!isVisibleToUser) {
            stopAudios();

        }else{
            MainActivity.clickMaxCount = 5;
            MainActivity.showAds=0;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAudios();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMedia returns null, so these fields are cleared and a later onViewCreated would
        // create fresh players.
        call_1 = stopMedia(call_1);
        call_2 = stopMedia(call_2);
        call_3 = stopMedia(call_3);
        call_4 = stopMedia(call_4);
        call_5 = stopMedia(call_5);
    }


    private MediaPlayer stopMedia(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        return mediaPlayer;
    }


    private void pauseMedia(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Rewinding to the start makes the next start() play the track from its
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
            }
        } catch (Exception e) {
        }
    }

    // Picks a random digit from the string that differs from the current song
    private int randomFromString(String str){
        // If the drawn digit equals song, that digit is removed from the local copy only and the
        // draw repeats. For example, with str "3" and song 3 the call recurses with "", which
        // resets valueRandom to "12345" and draws from it. Any exception, such as a non-digit
        // character, yields 1.
        try {
            if (TextUtils.isEmpty(str)) {
                valueRandom = "12345";
                str = valueRandom;
            }

            int max = str.length();

            Random rand = new Random();
            int index = rand.nextInt(max);

            int randomNumber = Integer.valueOf("" + str.charAt(index));
            if (song != randomNumber) {
                return randomNumber;
            } else {

                return randomFromString(str.replace("" + randomNumber, ""));
            }
        }catch (Exception e){
            return 1;
        }
    }
}
