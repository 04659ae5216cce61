/*
 * Loads sound resources into a SoundPool under a State key and plays them back by that key.
 */
package com.solmefen.yiddcustomer.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {

    public enum State {
        shake
    }

    SoundPool sp = null;

    HashMap<State, Integer> res;

    public SoundPlayer() {
        // Allows two sounds to play at once.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        res = new HashMap<State, Integer>();
    }

    public void addSound(Context context, int resId, State state) {
        int r =  sp.load(context, resId, 1);
        res.put(state, r);
    }

    public void play(State state) {
        try {
            // A state never passed to addSound unboxes null and throws, which the empty catch
            // absorbs.
            int re = res.get(state);
            sp.play(re, 1, 1, 1, 0, 1);
        } catch (Exception e) {

        }
    }
}
