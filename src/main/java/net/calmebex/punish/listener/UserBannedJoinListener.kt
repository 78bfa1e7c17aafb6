package net.calmebex.punish.listener

import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.util.PunishUtil
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerPreLoginEvent

class UserBannedJoinListener : Listener {

    @EventHandler
    fun join(event: AsyncPlayerPreLoginEvent) {
        // AsyncPlayerPreLoginEvent fires off the main server thread, so this lookup does not stall
        // the server.
        val ban = PunishManager.getBan(event.name)

        if (ban != null) {
            if (ban.isBan()) {
                event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER)

                event.setKickMessage(Language["punishment.ban"]
                        .replace("{author}", ban.author)
                        .replace("{reason}", ban.reason)
                        .replace("{duration}", PunishUtil.formatTime(ban.time))
                        .replace("{date}", PunishUtil.formatDate(ban.date!!)))
            } else {
                // A record that is no longer active is deleted here, and the login goes ahead.
                PunishManager.removeBan(ban.name)
            }
        }
    }

}
