// Bukkit API stand-in; not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player {
    private final String name;
    /**
     * A new random UUID per object here, so rejoining changes it; in Bukkit it stays with the
     * account.
     */
    private final UUID uuid = UUID.randomUUID();
    private Location location;
    private boolean op;

    /** Every sound call and message this player got, for tests. */
    public final List<String> received = new ArrayList<>();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public void sendMessage(String message) { receive("message " + message); }
    public void playSound(Location location, String sound, float volume, float pitch) { receive("playSound " + sound); }
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) { receive("playSound " + sound + " " + category); }
    public void stopSound(String sound) { receive("stopSound " + sound); }
    public void stopSound(String sound, SoundCategory category) { receive("stopSound " + sound + " " + category); }

    /** Fires PlayerTeleportEvent, then moves the player. */
    public boolean teleport(Location location) {
        // The event cannot be cancelled here, so true always comes back; Bukkit returns false when
        // a listener cancels.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerTeleportEvent(this));
        this.location = location;
        return true;
    }

    private void receive(String line) {
        received.add(line);
        System.out.println("[" + name + "] " + line.replaceAll("§.", ""));
    }
}
