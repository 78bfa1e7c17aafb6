/*
 * Handles the timed ban command. The second argument is split into a number and a unit, so "30d"
 * becomes 30 and "d", and a ban of that length is created and saved through PunishBanData. Checks
 * run in a fixed order: permission, argument count, existing ban, number, then unit. The first
 * check that fails sends one message and makes no record. Once the ban is saved, the companion's
 * announce finishes the command.
 */
package net.calmebex.punish.command

import java.util.regex.Pattern

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishBanData
import net.calmebex.punish.punish.type.PunishBan
import net.calmebex.punish.punish.util.PunishUtil

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

/**
 * The class representing the /tempban command.
 *
 */
class TempBanCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.tempban")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.size < 2) {
            return Main.message(sender, Language.get("usage.tempban"))
        }

        val target = args[0]
        // Letters are stripped to leave the number, so "30d" gives 30. If other characters remain,
        // as in "3.5h", the rest is not a Long and time becomes null.
        val time = Pattern.compile("[a-zA-Z]")
            .matcher(args[1])
            .replaceAll("")
            .toLongOrNull()

        // Digits are stripped to leave the unit, so "30d" passes "d" and "3.5h" passes ".h". A
        // null from buildFormat ends the command with error.time-invalid.
        val format = PunishUtil.buildFormat(
            Pattern.compile("[0-9]")
            .matcher(args[1])
            .replaceAll("")
        )
        val reason = PunishUtil.buildReason(2, *args)

        // The existing ban is checked before the number and unit. A target who is already banned
        // gets error.ban-already even when the time is malformed.
        if (PunishManager.isBan(target)) {
            return Main.message(sender, Language.get("error.ban-already"))
        }

        if (time == null) {
            return Main.message(sender, Language.get("error.number-invalid"))
        }

        if (format == null) {
            return Main.message(sender, Language.get("error.time-invalid"))
        }

        val ban: PunishBan = PunishManager.createBan(target, sender.name, reason)
        // The length is set before saving so the stored record carries it, and announce then reads
        // ban.time for {duration}.
        ban.ban(time, format)
        PunishBanData.save(ban)
        return announce(sender, ban)
    }

    /**
     * Kept in the companion object, announce can be called as TempBanCMD.announce without an
     * instance of this class.
     */
    companion object {
        // Announces a saved ban, for /ban as well: a broadcast, a confirmation to the sender and a
        // kick for an online target.
        fun announce(sender: CommandSender, ban: PunishBan): Boolean {
            val target = ban.name
            val reason = ban.reason

            Bukkit.broadcastMessage(
                    Language.get("broadcast.ban")
                            .replace("{target}", target)
                            .replace("{author}", sender.name)
                            .replace("{reason}", reason)
                            .replace("{duration}", PunishUtil.formatTime(ban.time))
            )
            sender.sendMessage(Language.get("success.ban").replace("{target}", target))

            // Bukkit.getPlayer gives null when no online player matches, and the ?. call then
            // skips the kick, so an offline target only appears in the broadcast.
            val player: Player? = Bukkit.getPlayer(target)
            // The kick text, including ban.date!!, is built only for an online target. A ban
            // reaching this point must have its date set, or !! throws NullPointerException.
            player?.kickPlayer(
                    Language.get("punishment.ban")
                            .replace("{author}", sender.name)
                            .replace("{reason}", reason)
                            .replace("{duration}", PunishUtil.formatTime(ban.time))
                            .replace("{date}", PunishUtil.formatDate(ban.date!!))
            )
            // Returning true stops Bukkit from showing the command's usage text.
            return true
        }
    }

}
