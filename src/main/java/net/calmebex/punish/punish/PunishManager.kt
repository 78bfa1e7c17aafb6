/*
 * Keeps the current bans and mutes in memory, in two thread-safe maps keyed by player name and
 * held in the companion object, so every caller shares the same state. Creating an entry only
 * stores it in memory and nothing here writes it to the database. Removing one takes it out of the
 * map, sets its time to now and hands it to the matching data class's save.
 */
package net.calmebex.punish.punish

import net.calmebex.punish.punish.data.PunishBanData
import net.calmebex.punish.punish.data.PunishMuteData
import net.calmebex.punish.punish.type.PunishBan
import net.calmebex.punish.punish.type.PunishMute
import java.util.concurrent.ConcurrentHashMap

class PunishManager {
    companion object {
        var bans: MutableMap<String, PunishBan> = ConcurrentHashMap()
        var mutes: MutableMap<String, PunishMute> = ConcurrentHashMap()

        fun createBan(name: String, author: String, reason: String): PunishBan{
            val punishBan = PunishBan(name, author, reason)
            // A second ban under the same name replaces the first, so each name holds at most one
            // ban.
            bans[name] = punishBan
            return punishBan
        }

        fun createMute(name: String, author: String, reason: String): PunishMute {
            val punishMute = PunishMute(name, author, reason)
            mutes[name] = punishMute
            return punishMute
        }

        fun getBan(key: String): PunishBan?{
            return bans[key]
        }

        fun getMute(key: String): PunishMute? {
            return mutes[key]
        }

        fun removeBan(name: String) {
            // remove returns null when the name has no ban, and then nothing is saved.
            val punishBan = bans.remove(name)
            // Ending it now makes save delete its row.
            if(punishBan != null)
                PunishBanData.save(punishBan.apply { time = System.currentTimeMillis() })
        }

        fun removeMute(name: String) {
            val punishMute = mutes.remove(name)
            if (punishMute != null)
                PunishMuteData.save(punishMute.apply { time = System.currentTimeMillis() })
        }

        fun isBan(name: String): Boolean {
            // An absent name yields null, and null == true is false, so unknown players count as
            // not banned.
            return bans[name]?.isBan() == true
        }
        fun isMute(name: String): Boolean {
            // Same rule as isBan: a missing entry or an inactive mute both give false.
            return mutes[name]?.isMute() == true
        }
    }
}
