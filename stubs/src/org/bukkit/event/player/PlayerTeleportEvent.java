// Bukkit API stand-in; not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent {
    private final Player player;

    public PlayerTeleportEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
}
