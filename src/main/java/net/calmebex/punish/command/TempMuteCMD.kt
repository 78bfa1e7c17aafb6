/*
 * Handles the timed mute command. The second argument is parsed into a number and a unit, so "10m"
 * becomes 10 and "m". A mute of that length is then created, saved through PunishMuteData,
 * broadcast and confirmed to the sender. Unlike the timed ban, nothing here kicks the target.
 */
package net.calmebex.punish.command

import java.util.regex.Pattern

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishMuteData
import net.calmebex.punish.punish.type.PunishMute
import net.calmebex.punish.punish.util.PunishUtil

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class TempMuteCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.tempmute")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.size < 2) {
            return Main.message(sender, Language.get("usage.tempmute"))
        }

        val target = args[0]
        // Letters are removed to leave the count. Anything else left over, such as the point in
        // "1.5m", makes toLongOrNull return null.
        val time = Pattern.compile("[a-zA-Z]")
            .matcher(args[1])
            .replaceAll("")
            .toLongOrNull()

        // Digits are removed to leave the unit letters for buildFormat. A null result becomes
        // error.time-invalid.
        val format = PunishUtil.buildFormat(
            Pattern.compile("[0-9]")
            .matcher(args[1])
            .replaceAll("")
        )
        val reason = PunishUtil.buildReason(2, *args)

        // The mute check comes before the time and unit are validated, so a muted target gets
        // error.mute-already whatever the second argument holds.
        if (PunishManager.isMute(target)) {
            return Main.message(sender, Language.get("error.mute-already"))
        }

        if (time == null) {
            return Main.message(sender, Language.get("error.number-invalid"))
        }

        if (format == null) {
            return Main.message(sender, Language.get("error.time-invalid"))
        }

        val mute: PunishMute = PunishManager.createMute(target, sender.name, reason)
        // The length is set before saving and before the broadcast, which reads mute.time for
        // {duration}.
        mute.mute(time, format)
        PunishMuteData.save(mute)

        Bukkit.broadcastMessage(
                Language.get("broadcast.mute")
                        .replace("{target}", target)
                        .replace("{author}", sender.name)
                        .replace("{reason}", reason)
                        .replace("{duration}", PunishUtil.formatTime(mute.time))
        )
        sender.sendMessage(Language.get("success.mute").replace("{target}", target))

        return true
    }

}
