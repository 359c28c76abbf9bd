package com.ixnebex.huozhongvpn.ui.InAppNotification

/** Plays the in-app notification tone. */
interface NotificationSoundPlayer {
    fun play()
}
