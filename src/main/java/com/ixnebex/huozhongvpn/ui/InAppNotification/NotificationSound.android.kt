/*
 * Plays a bundled WAV notification sound on Android by copying it out of Compose resources into a
 * temp file in the app cache and handing that file's path to a MediaPlayer. The remembered object
 * keeps the current MediaPlayer across recompositions. Each play() releases the previous player,
 * then prepares and starts a new one on the IO dispatcher. When playback completes, the listener
 * releases the player, deletes the temp file and clears the field.
 */
package com.ixnebex.huozhongvpn.ui.InAppNotification

import android.media.MediaPlayer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixnebex.huozhongvpn.AppContextHolder
import io.github.aakira.napier.Napier
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.readResourceBytes

@Composable
fun rememberNotificationSoundPlayer(): NotificationSoundPlayer {
    val context = AppContextHolder.context
    return remember {
        object : NotificationSoundPlayer {
            private var mediaPlayer: MediaPlayer? = null

            override fun play() {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Releasing first stops any sound still playing, so a quick second call
                        // cuts the earlier sound short instead of playing over it.
                        mediaPlayer?.release()
                        
                        val bytes = readResourceBytes(
                            "composeResources/huozhongvpn.composeapp.generated.resources/files/notification_sound.wav"
                        )
                        
                        // createTempFile creates a new file with a unique name on each call, so
                        // two plays never write to the same file.
                        val tempFile = File.createTempFile("notification", ".wav", context.cacheDir)
                        tempFile.writeBytes(bytes)
                        
                        val player = MediaPlayer().apply {
                            setDataSource(tempFile.absolutePath)
                            prepare()
                            setOnCompletionListener {
                                it.release()
                                tempFile.delete()
                                mediaPlayer = null
                            }
                            start()
                        }
                        mediaPlayer = player
                        Napier.i("[NotificationSound] Played custom notification sound on Android")
                    } catch (e: Exception) {
                        Napier.e("[NotificationSound] Failed to play custom sound: ${e.message}")
                    }
                }
            }
        }
    }
}
