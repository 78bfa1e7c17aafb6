// Stand-in for the Bukkit API, written from the plug-in's calls: what Bukkit hands on to the host.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    int broadcastMessage(String message);

    Player getPlayer(String name);

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();
}
