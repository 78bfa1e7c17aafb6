// Stand-in for the Bukkit API, written from the plug-in's calls: what the host fires.
package org.bukkit.event;

public abstract class Event {
}
