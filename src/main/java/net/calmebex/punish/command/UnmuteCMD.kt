/*
 * Lifts a mute. After the permission and argument checks, it asks PunishManager whether args[0] is
 * muted, then removes the mute, broadcasts who lifted it and confirms to the sender. The name is
 * passed as typed to each call.
 */
package net.calmebex.punish.command

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class UnmuteCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.unmute")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.isEmpty()) {
            return Main.message(sender, Language.get("usage.unmute"))
        }

        // A name with no mute stops here with error.no-mute-found, so nothing is broadcast for it.
        if (!PunishManager.isMute(args[0])) {
            return Main.message(sender,Language.get("error.no-mute-found"))
        }

        // The removal comes before the messages, so they are sent only after removeMute returns
        // without throwing.
        PunishManager.removeMute(args[0])

        // Only {target} and {author} are filled in the unmute broadcast.
        Bukkit.broadcastMessage(
                Language.get("broadcast.unmute")
                        .replace("{target}", args[0])
                        .replace("{author}", sender.name)
        )

        sender.sendMessage(Language.get("success.unmute").replace("{target}", args[0]))
        return true
    }

}
