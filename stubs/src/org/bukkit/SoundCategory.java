// Bukkit API stand-in; not the real server.
package org.bukkit;

public enum SoundCategory {
    RECORDS
}
