/*
 * Lifts a ban. After the permission and argument checks, it asks PunishManager whether args[0] is
 * banned, then removes the ban, broadcasts who lifted it and confirms to the sender. The name is
 * used exactly as typed in every step, with no lookup of an online player.
 */
package net.calmebex.punish.command

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class UnbanCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.unban")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.isEmpty()) {
            return Main.message(sender, Language.get("usage.unban"))
        }

        // A name with no ban stops here with error.no-ban-found, so no unban is broadcast for it.
        if (!PunishManager.isBan(args[0])) {
            return Main.message(sender,Language.get("error.no-ban-found"))
        }

        // The removal comes before both messages, so they are sent only after removeBan returns
        // without throwing.
        PunishManager.removeBan(args[0])

        // The unban broadcast fills only {target} and {author}, with no reason or duration.
        Bukkit.broadcastMessage(
                Language.get("broadcast.unban")
                        .replace("{target}", args[0])
                        .replace("{author}", sender.name)
        )

        sender.sendMessage(Language.get("success.unban").replace("{target}", args[0]))
        return true
    }

}
