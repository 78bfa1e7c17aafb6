/*
 * Bukkit entry point that wires the plug-in together on enable. It writes the default config if
 * none exists, loads the language texts, opens a MySQL or SQLite store and creates its table, and
 * copies the stored bans and mutes into concurrent maps on PunishManager. It then binds six
 * commands and registers three listeners. onDisable closes the store unless enabling stopped
 * before one was set.
 */
package net.calmebex.punish

import net.calmebex.punish.command.BanCMD
import net.calmebex.punish.command.MuteCMD
import net.calmebex.punish.command.TempBanCMD
import net.calmebex.punish.command.TempMuteCMD
import net.calmebex.punish.command.UnbanCMD
import net.calmebex.punish.command.UnmuteCMD
import net.calmebex.punish.database.Database
import net.calmebex.punish.database.provider.MySQL
import net.calmebex.punish.database.provider.SQLite
import net.calmebex.punish.language.Language
import net.calmebex.punish.listener.UserBannedJoinListener
import net.calmebex.punish.listener.UserMutedChatListener
import net.calmebex.punish.punish.PunishManager
import net.calmebex.punish.punish.data.PunishBanData
import net.calmebex.punish.punish.data.PunishMuteData
import net.calmebex.punish.punish.listener.PunishListener

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin
import java.util.concurrent.ConcurrentHashMap

class Main : JavaPlugin() {

    var database: Database? = null

    override fun onEnable() {
        // Set first, so code reached from the later steps can already read Main.instance; being
        // lateinit, it throws if read before onEnable runs.
        instance = this
        saveDefaultConfig()
        Language.load

        // SQLite keeps storage.db in the data folder unless the config turns MySQL on.
        database = if (config.getBoolean("mysql.enabled")) MySQL(
                config.getString("mysql.host"),
                config.getString("mysql.user"),
                config.getString("mysql.password"),
                config.getString("mysql.database"),
                config.getInt("mysql.port")
        ) else SQLite()
        database!!.open()
        database!!.createTable()

        // Each enable swaps in fresh concurrent copies of what the loaders return; the
        // ConcurrentHashMap copy constructor throws NullPointerException on a null key or value.
        PunishManager.bans = ConcurrentHashMap(PunishBanData.getLoad())
        PunishManager.mutes = ConcurrentHashMap(PunishMuteData.getLoad())

        // getCommand gives null for a name that plugin.yml doesn't declare, so these six names
        // must match its commands.
        getCommand("ban").setExecutor(BanCMD())
        getCommand("tempban").setExecutor(TempBanCMD())
        getCommand("unban").setExecutor(UnbanCMD())
        getCommand("mute").setExecutor(MuteCMD())
        getCommand("tempmute").setExecutor(TempMuteCMD())
        getCommand("unmute").setExecutor(UnmuteCMD())

        Bukkit.getPluginManager().registerEvents(UserBannedJoinListener(), this)
        Bukkit.getPluginManager().registerEvents(UserMutedChatListener(), this)
        Bukkit.getPluginManager().registerEvents(PunishListener(), this)
    }

    override fun onDisable() {
        database?.close
    }

    companion object {
        lateinit var instance: Main

        // Sends the text and returns true, so a command can answer and stop in one line.
        fun message(sender: CommandSender, text: String): Boolean {
            sender.sendMessage(text)
            return true
        }
    }

}
