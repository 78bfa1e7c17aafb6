package net.calmebex.punish.listener

import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.util.PunishUtil
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent

class UserMutedChatListener : Listener {

    @EventHandler
    fun chat(event: AsyncPlayerChatEvent) {
        val name = event.player.name
        val mute = PunishManager.getMute(name)

        if (mute != null) {
            if (mute.isMute()) {
                // Cancelling keeps the message from every recipient. Only the sender sees the mute
                // notice.
                event.isCancelled = true

                event.player.sendMessage(Language["punishment.mute"]
                        .replace("{author}", mute.author)
                        .replace("{reason}", mute.reason)
                        .replace("{duration}", PunishUtil.formatTime(mute.time))
                        .replace("{date}", PunishUtil.formatDate(mute.date!!)))
            } else {
                // An expired mute is removed on the first chat after it ends, and that message is
                // delivered.
                PunishManager.removeMute(event.player.name)
            }
        }
    }

}
