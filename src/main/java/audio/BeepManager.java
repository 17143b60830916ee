/*
 * Plays a short tone on the notification stream for a successful scan, skipping it when the ringer
 * is silent or vibrate, and releases the tone generator after the tone ends.
 */
package audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import app.mobile.util.AppLogger;

/**
 * The short beep of a successful scan; silent when the phone's ringer is not in normal mode.
 */
public final class BeepManager {

    private static final int BEEP_MS = 150;

    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void playBeepSound() {
        if (activity == null) {
            return;
        }
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager does not stop the beep; only a known ringer mode other than normal
        // does.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            // The generator is released 200 ms after it starts (150 plus 50), so the 150 ms tone
            // has ended before it is freed.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, BEEP_MS + 50);
        } catch (RuntimeException e) {
            AppLogger.warn("no beep: %s", e.getMessage());
        }
    }
}
