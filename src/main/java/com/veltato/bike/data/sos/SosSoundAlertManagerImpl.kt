/*
 * Plays a looping alert sound during an SOS countdown, driven by the sending-event flow from
 * sosManager. observeSosSendingEvent starts one collector on an IO-dispatcher scope. A Countdown
 * with exactly 30 seconds left starts playback. A Countdown reaching 0, or a Cancelled state,
 * stops and releases the player, then cancels and clears the collector's own job. The job and
 * mediaPlayer fields guard against a duplicate collector and a duplicate player, and clearing the
 * job lets a later call start observing again.
 */
package com.veltato.bike.data.sos

import android.content.Context
import android.media.MediaPlayer
import com.veltato.bike.data.sos.model.SosSendingEventState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class SosSoundAlertManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sosManager: SosManager,
) : SosSoundAlertManager {

    private val scope = CoroutineScope(Dispatchers.IO)
    private var mediaPlayer: MediaPlayer? = null
    private var observeSosSendingEventJob: Job? = null

    override fun observeSosSendingEvent() {
        // A non-null job means a collector is already running, so repeated calls do not add more
        // listeners.
        if (observeSosSendingEventJob != null) {
            return
        }

        observeSosSendingEventJob = sosManager.getSosSendingEventObserver()
            .onEach { sosSendingEventState ->
                when (sosSendingEventState) {
                    is SosSendingEventState.Countdown -> {
                        // Only the exact ticks 0 and 30 act; a tick of 29 or 31 goes to the else
                        // branch and does nothing, so playback starts only if 30 itself is
                        // emitted.
                        when (sosSendingEventState.remainingSeconds) {
                            0 -> {
                                stopAlertSound()
                                // Cancelling from inside onEach ends this collector itself, and
                                // nulling the field re-arms observeSosSendingEvent.
                                observeSosSendingEventJob?.cancel()
                                observeSosSendingEventJob = null
                            }

                            30 -> {
                                playAlertSound()
                            }

                            else -> {
                                // nothing to do
                            }
                        }
                    }

                    is SosSendingEventState.Cancelled -> {
                        stopAlertSound()
                        observeSosSendingEventJob?.cancel()
                        observeSosSendingEventJob = null
                    }

                    else -> Unit
                }
            }.launchIn(scope)
    }

    private fun playAlertSound() {
        // An existing player means the sound is already active, so a repeated 30 tick does not
        // start a second one.
        if (mediaPlayer != null) {
            return
        }

        val assetFileDescriptor = context.assets?.openFd("sos_alert.wav") ?: return
        val fileDescriptor = assetFileDescriptor.fileDescriptor ?: return
        mediaPlayer = MediaPlayer().apply {
            try {
                isLooping = true
                setVolume(1f, 1f)
                setDataSource(
                    fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.length,
                )
                prepareAsync()
                // Playback begins only once asynchronous preparation finishes, and isLooping keeps
                // it repeating until stopAlertSound.
                setOnPreparedListener {
                    start()
                }
            } catch (e: IOException) {
                Timber.e(e)
            } finally {
                try {
                    assetFileDescriptor.close()
                } catch (e: IOException) {
                    Timber.e(e)
                }
            }
        }
    }

    private fun stopAlertSound() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // Clearing the field lets the next playAlertSound build a fresh player.
        mediaPlayer = null
    }

}
