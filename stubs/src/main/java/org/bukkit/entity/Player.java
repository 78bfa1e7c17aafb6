// Stand-in for the Bukkit API, written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    void kickPlayer(String message);
}
