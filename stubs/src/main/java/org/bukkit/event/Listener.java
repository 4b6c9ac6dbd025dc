/*
 * Stand-in for the Bukkit API's Listener.
 */
package org.bukkit.event;

public interface Listener {
}
