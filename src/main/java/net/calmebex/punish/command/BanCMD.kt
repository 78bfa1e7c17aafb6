/*
 * Runs /ban: after the permission and argument checks it refuses a name that PunishManager already
 * counts as banned. Otherwise it creates the ban, marks it permanent, saves it and leaves the
 * announcement to TempBanCMD.announce, whose result becomes the command's result.
 */
package net.calmebex.punish.command

import net.calmebex.punish.Main
import net.calmebex.punish.language.Language
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishBanData
import net.calmebex.punish.punish.util.PunishUtil

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

/**
 * Handles permanent bans. The first argument is the target name and every later argument becomes
 * part of the reason.
 */
class BanCMD : CommandExecutor {

    override fun onCommand(sender: CommandSender,
                           cmd: Command,
                           label: String,
                           args: Array<String>
    ): Boolean {
        if (!sender.hasPermission("lpunish.ban")) {
            return Main.message(sender, Language.get("error.no-permission"))
        }

        if (args.isEmpty()) {
            return Main.message(sender, Language.get("usage.ban"))
        }

        val target = args[0]
        // Example: /ban Steve hack gives target Steve and reason hack; with the name alone,
        // buildReason falls back to Indefinido, as PunishUtilTest expects.
        val reason = PunishUtil.buildReason(1, *args)

        if (PunishManager.isBan(target)) {
            return Main.message(sender, Language.get("error.ban-already"))
        }

        val ban = PunishManager.createBan(target, sender.name, reason)
        ban.banPermanent
        PunishBanData.save(ban)
        return TempBanCMD.announce(sender, ban)
    }

}
