/*
 * On player quit, saves any ban and mute that PunishManager holds for that player through
 * PunishBanData and PunishMuteData.
 */
package net.calmebex.punish.punish.listener

import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishBanData
import net.calmebex.punish.punish.data.PunishMuteData
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

class PunishListener : Listener {

    @EventHandler
    fun quit(event : PlayerQuitEvent) {
        // Lookup is by player name; a null result means nothing of that kind is saved.
        val ban = PunishManager.getBan(event.player.name)
        ban?.let {  PunishBanData.save(it) }
        val mute = PunishManager.getMute(event.player.name)
        mute?.let {  PunishMuteData.save(it) }
    }

}
