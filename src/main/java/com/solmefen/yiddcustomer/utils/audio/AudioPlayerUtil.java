/*
 * Plays one audio file at a time through a single MediaPlayer held by each instance. The
 * startPlaying overloads all lead to the File-and-listener version, which resets or recreates the
 * player, attaches a completion listener, hands it the file's descriptor, then prepares
 * synchronously and starts. stopPlaying releases the player and sets it to null, so the next
 * startPlaying builds a fresh one. Failures are logged rather than thrown to the caller.
 */
package com.solmefen.yiddcustomer.utils.audio;

import android.media.MediaPlayer;

import com.solmefen.yiddcustomer.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayerUtil {
    private static final String TAG = "AudioPlayerUtil";

    private MediaPlayer mediaPlayer = new MediaPlayer();

    public AudioPlayerUtil() {
        super();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void startPlaying(String fname) {
        startPlaying(fname, null);
    }

    public void startPlaying(File voice) {
        startPlaying(voice, null);
    }

    public void startPlaying(String fname, MediaPlayer.OnCompletionListener completionListener) {
        File voice = new File(fname);
        startPlaying(voice, completionListener);
    }

    public void startPlaying(File voice, MediaPlayer.OnCompletionListener completionListener) {
        FileInputStream voiceStream = null;
        try {
            // A reused player is reset to the idle state so setDataSource is accepted again; a
            // null player, as left by stopPlaying or setMediaPlayer(null), is replaced.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            // Without a caller listener, the default one resets the player when playback ends.
            if (completionListener == null)
                mediaPlayer.setOnCompletionListener(new DefaultCompletionListener());
            else
                mediaPlayer.setOnCompletionListener(completionListener);

            // A missing file is logged and the method returns, leaving the player reset with its
            // listener attached but no source.
            if (voice.exists()) {
                voiceStream = new FileInputStream(voice);
            } else {
                LogUtil.e(TAG, voice.getName() + "；file not exists!!!");
                return;
            }
            mediaPlayer.setDataSource(voiceStream.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "---" + e.getCause());
        } finally {
            // The stream is closed whether playback started or an exception was caught.
            if(voiceStream!=null){
                try {
                    voiceStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets rather than releases, so the same player stays usable for the next startPlaying call.
     */
    private class DefaultCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.reset();
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // After release the player is unusable, hence the null that makes startPlaying create
            // a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
