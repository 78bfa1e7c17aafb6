/*
 * Handles the mute command. It checks permission and that a name was given, then refuses any
 * target PunishManager already reports as muted. Otherwise it creates a mute, saves it through
 * PunishMuteData and announces it to the server and the sender. The duplicate check comes before
 * any record is made, so repeating the command on a muted player creates nothing.
 */
package net.calmebex.punish.command

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishMuteData
import net.calmebex.punish.punish.util.PunishUtil

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class MuteCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.mute")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.isEmpty()) {
            return Main.message(sender, Language.get("usage.mute"))
        }

        val target = args[0]
        // buildReason is given index 1, so the reason starts past the target name in args[0].
        val reason = PunishUtil.buildReason(1, *args)

        if (PunishManager.isMute(target)) {
            return Main.message(sender, Language.get("error.mute-already"))
        }

        val mute = PunishManager.createMute(target, sender.name, reason)
        mute.mutePermanent
        // Saving comes before the broadcast, so if save throws, nothing is announced.
        PunishMuteData.save(mute)

        Bukkit.broadcastMessage(
                Language.get("broadcast.mute")
                        .replace("{target}", target)
                        .replace("{author}", sender.name)
                        .replace("{reason}", reason)
                        .replace("{duration}", PunishUtil.formatTime(mute.time))
        )
        // This confirmation goes only to the sender, while the broadcast above reaches everyone.
        sender.sendMessage(Language.get("success.mute").replace("{target}", target))
        return true
    }

}
