// Bukkit API stand-in; not the real server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * Replaces any earlier server in this stub; Bukkit throws when a server is already set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static String getVersion() { return server.getVersion(); }
    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
