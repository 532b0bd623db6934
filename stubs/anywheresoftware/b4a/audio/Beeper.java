// Runtime replacement: Beeper, plays a sine tone of the given duration and frequency through an AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import anywheresoftware.b4a.BA;

public class Beeper {
    private static final int RATE = 22050;
    private short[] samples;

    /** duration in milliseconds, frequency in Hz. */
    public void Initialize(int duration, int frequency) {
        int n = Math.max(1, RATE * duration / 1000);
        samples = new short[n];
        for (int i = 0; i < n; i++)
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE * 0.8);
    }

    public void Beep() {
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(samples.length * 2)
                .build();
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            BA.LogInfo("Beeper: no audio output");
            track.release();
            return;
        }
        track.play();
        // the buffer holds the whole tone, so this write does not block
        track.write(samples, 0, samples.length);
        final AudioTrack t = track;
        BA.handler.postDelayed(t::release, samples.length * 1000L / RATE + 200);
    }
}
