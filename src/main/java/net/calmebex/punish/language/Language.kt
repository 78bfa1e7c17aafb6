package net.calmebex.punish.language

import net.calmebex.punish.Main
import org.bukkit.ChatColor
import org.bukkit.configuration.file.FileConfiguration

class Language {

    companion object {

        var yml: FileConfiguration? = null

        val load: Unit
            get() {
                yml = Main.instance.config
            }

        /**
         * Returns an error text, never null, when load hasn't run or the path is missing. '&'
         * color codes are translated.
         */
        operator fun get(path: String): String {
            val string = yml?.getString(path)
                    ?: "§cHouve um erro ao pegar a string do diretório '$path', verifique a config."
            return ChatColor.translateAlternateColorCodes('&', string)
        }

    }

}
