/*
 * Plays the radar warning sounds: a beep on the left or right channel for a blind spot on that
 * side, and a faster sound on both channels for a collision. All three players and the audio
 * manager are created when the object is first used, and they share one alarm-type attribute set
 * and one focus request. Each warning call does nothing unless isBuzzerEnabled is true and the
 * needed player is idle. It then sets the channel volumes, requests focus, starts the clip and
 * gives up focus when that clip ends. While the collision sound plays, no new blind-spot beep
 * starts, but a beep never blocks the collision sound.
 */
package com.veltato.bike.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R

object RadarAudioAlertManager {
    enum class SIDE{
        LEFT,
        RIGHT,
        BOTH
    }

    /**
     * Every warning method checks this flag, so false (the default) silences all alerts without
     * touching the players.
     */
    var isBuzzerEnabled = false
    /**
     * Left and right have separate players of the same clip, so both sides can beep at once, each
     * panned by its own volume.
     */
    private val leftBeepAlertMediaPlayer = MediaPlayer.create(VeltatoApplication.instance.applicationContext, R.raw.warning_sound)
    private val rightBeepAlertMediaPlayer = MediaPlayer.create(VeltatoApplication.instance.applicationContext, R.raw.warning_sound)
    private val fastAlertMediaPlayer = MediaPlayer.create(VeltatoApplication.instance.applicationContext, R.raw.warning_sound_fast)
    private val audioManager = VeltatoApplication.instance.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val audioAttr = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
        .build()

    /**
     * Transient focus lets other audio duck instead of stopping. Delayed gain is refused, so the
     * request is granted now or not at all. Its result is not checked, so the clip starts either
     * way.
     */
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        .setAudioAttributes(audioAttr)
        .setAcceptsDelayedFocusGain(false)
        .setWillPauseWhenDucked(false)
        .build()

    /**
     * Each player gets the alarm attributes once, before any warning method can start it.
     */
    init {
        leftBeepAlertMediaPlayer.setAudioAttributes(audioAttr)
        rightBeepAlertMediaPlayer.setAudioAttributes(audioAttr)
        fastAlertMediaPlayer.setAudioAttributes(audioAttr)
    }

    fun blindSpotWarningLeft() {
        if (isBuzzerEnabled) {
            // If this side's beep or the collision sound is already playing, a repeated detection
            // neither restarts the clip nor asks for focus again.
            if (!leftBeepAlertMediaPlayer.isPlaying && !fastAlertMediaPlayer.isPlaying){
                setSide(leftBeepAlertMediaPlayer,
                    SIDE.LEFT
                )
                audioManager.requestAudioFocus(focusRequest)
                leftBeepAlertMediaPlayer.start()
                // This listener is set again on each start and replaces the one before. It gives
                // up the shared focus request when this clip ends.
                leftBeepAlertMediaPlayer.setOnCompletionListener {
                    audioManager.abandonAudioFocusRequest(focusRequest)
                }
            }
        }
    }

    fun blindSpotWarningRight() {
        if (isBuzzerEnabled) {
            if (!rightBeepAlertMediaPlayer.isPlaying && !fastAlertMediaPlayer.isPlaying){
                setSide(rightBeepAlertMediaPlayer,
                    SIDE.RIGHT
                )
                audioManager.requestAudioFocus(focusRequest)
                rightBeepAlertMediaPlayer.start()
                rightBeepAlertMediaPlayer.setOnCompletionListener {
                    audioManager.abandonAudioFocusRequest(focusRequest)
                }
            }
        }
    }

    fun collisionWarning() {
        if (isBuzzerEnabled) {
            // Only its own playback blocks the collision sound, so a blind-spot beep that is
            // playing goes on alongside it.
            if (!fastAlertMediaPlayer.isPlaying){
                setSide(
                    fastAlertMediaPlayer,
                    SIDE.BOTH
                )
                audioManager.requestAudioFocus(focusRequest)
                fastAlertMediaPlayer.start()
                fastAlertMediaPlayer.setOnCompletionListener {
                    audioManager.abandonAudioFocusRequest(focusRequest)
                }
            }
        }
    }

    /**
     * Pans by volume per channel as (left, right): LEFT gives (1, 0), RIGHT gives (0, 1), BOTH
     * gives (1, 1).
     */
    private fun setSide(mediaPlayer: MediaPlayer, side: SIDE) {
        when(side){
            SIDE.LEFT -> mediaPlayer.setVolume(1f, 0f)
            SIDE.RIGHT -> mediaPlayer.setVolume(0f, 1f)
            SIDE.BOTH -> mediaPlayer.setVolume(1f, 1f)
        }
    }
}
