// Stand-in for the Bukkit API, written from the plug-in's calls: what an executor is handed.
package org.bukkit.command;

public abstract class Command {

    /** Called by the host when a sender runs this command. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
