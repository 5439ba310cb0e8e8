/*
 * Changes the volume of whichever stream suits the current audio mode, and cycles the ringer mode,
 * through one AudioManager fetched at construction. Each volume action first calls getAudioStream
 * to pick the stream, then builds flags from that choice. The ring stream gets ringer-mode and
 * sound flags. Every other stream gets only the on-screen volume UI.
 */
package com.rennovan.easytouch.device;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeController {
    private AudioManager audioManager;
    private int maxMusicVolume;
    private int maxRingVolume;

    public VolumeController(Context context){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    private void adjustUp(){
        int streamAudio = getAudioStream();

        // ALLOW_RINGER_MODES lets stepping on the ring stream move the ringer between normal,
        // vibrate and silent, and PLAY_SOUND gives audible feedback.
        int flags = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;

        audioManager.adjustStreamVolume(streamAudio, AudioManager.ADJUST_RAISE, flags);
    }

    private void adjustDown(){
        int streamAudio = getAudioStream();

        int flags = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;
        // Lowering adds the vibrate flag for every stream, which raising does not.
        flags |= AudioManager.FLAG_VIBRATE;

        audioManager.adjustStreamVolume(streamAudio, AudioManager.ADJUST_LOWER, flags);

    }

    /**
     * Steps down one ringer mode and wraps around, using the constants' order. NORMAL (2) becomes
     * VIBRATE (1), VIBRATE becomes SILENT (0), and SILENT goes back to NORMAL.
     */
    public void toggleRingerMode(){
        if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }else{
            audioManager.setRingerMode(audioManager.getRingerMode() - 1);
        }
    }

    /**
     * A call or communication mode gives the voice-call stream. Normal mode with music playing
     * gives the music stream. Anything else falls back to ring. For example, normal mode with no
     * music selects ring.
     */
    private int getAudioStream(){
        int mode = audioManager.getMode();
        int streamAudio = AudioManager.STREAM_RING;

        if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION){
            streamAudio = AudioManager.STREAM_VOICE_CALL;
        }else if (mode == AudioManager.MODE_NORMAL && audioManager.isMusicActive()){
            streamAudio = AudioManager.STREAM_MUSIC;
        }


        Log.e("XXXXXX", "Mode = " + mode + " streamAudio = " + streamAudio);
        return streamAudio;
    }

    public int getRingerMode(){
        return audioManager.getRingerMode();
    }


    /**
     * Unlike the other volume methods, the caller picks the stream and index, and the index is
     * passed through unchanged.
     */
    public void setVolume(int streamType, int index){
        int flags = streamType == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;
        flags |= AudioManager.FLAG_VIBRATE;
        audioManager.setStreamVolume(streamType, index, flags);
    }

    public void mute() {
        int streamAudio = getAudioStream();
        // Muting the ring stream uses the vibrate flag in place of the sound flag.
        int flags = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_VIBRATE
                : AudioManager.FLAG_SHOW_UI;
        audioManager.setStreamVolume(streamAudio,0, flags);
    }

    public void increaseVolume(){
        adjustUp();
    }

    public void decreaseVolume(){
        adjustDown();
    }

    public void setMaxVolume() {
        int streamAudio = getAudioStream();
        int flags = streamAudio == AudioManager.STREAM_RING
                ? AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND
                : AudioManager.FLAG_SHOW_UI;
        // The maximum is read live for the chosen stream rather than taken from the cached max
        // fields.
        audioManager.setStreamVolume(streamAudio,audioManager.getStreamMaxVolume(streamAudio), flags);
    }
}
