/*
 * Drives playback for every online player once a second. A counter of seconds played is kept per
 * player in bgmCount; when it is absent or has reached the track length in nowPlaySec,
 * Reference.startPlayNewBgm picks a track, and the sound is sent only on the run where the counter
 * is 0. A teleport removes the counter so the next run picks again, and raises a flag whose
 * clearing during the pick marks an area track. All state is in static maps shared with Reference,
 * BgmArea and Main; bgmCount is keyed by the Player object while the others use the UUID.
 */
package com.elnorio.bgmplay.player;

import com.elnorio.bgmplay.Reference;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 每秒執行一次，替每位在線玩家播放音樂
 */
public class BgmPlayBack extends BukkitRunnable implements Listener {
    public static HashMap<UUID, String> nowPlayName = new HashMap<>();
    public static HashMap<UUID, Integer> nowPlaySec = new HashMap<>();
    public static HashMap<Player, Integer> bgmCount = new HashMap<>();
    public static HashMap<String, String> bgmName = new HashMap<>();
    public static HashMap<UUID, String> playerAreaBgmName = new HashMap<>();
    public static HashMap<UUID, Boolean> hasPlayerTeleport = new HashMap<>();
    public static HashMap<String, String> bgmArea = new HashMap<>();

    @Override
    public void run() {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            // A player seen for the first time starts unflagged, so the get below never unboxes
            // null.
            hasPlayerTeleport.putIfAbsent(uuid, false);

            // 沒有計數或音樂已播完時選新的音樂
            if (!bgmCount.containsKey(player) || bgmCount.get(player) >= nowPlaySec.get(uuid)) {
                // Read before the pick, because startPlayNewBgm may reset the flag and the change
                // is detected by comparing with this value.
                boolean teleported = hasPlayerTeleport.get(uuid);

                Reference.startPlayNewBgm(player, player.getWorld().getName());

                // 選到區域音樂時標記會被清除，記下名稱以便之後停止
                if (teleported && !hasPlayerTeleport.get(uuid)) {
                    playerAreaBgmName.put(uuid, nowPlayName.get(uuid));
                }
            }

            // startPlayNewBgm must leave a counter in bgmCount, or unboxing here throws.
            int count = bgmCount.get(player);
            if (count == 0) {
                // The overload with a sound category is used only from 1.11; the test's 1.10.2 run
                // shows sounds sent without RECORDS.
                if (Reference.checkBukkitVer(1.11)) { // 1.11+
                    player.playSound(player.getLocation(), nowPlayName.get(uuid), SoundCategory.RECORDS, 1.0F, 1.0F);
                } else {
                    player.playSound(player.getLocation(), nowPlayName.get(uuid), 1.0F, 1.0F);
                }
            }
            // Counting on every run while the sound goes out only at 0 makes each pick start its
            // track once.
            bgmCount.put(player, count + 1);
        }
    }

    /**
     * 傳送後下一秒依新位置重新選曲
     */
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        hasPlayerTeleport.put(event.getPlayer().getUniqueId(), true);
        // Dropping the counter makes the next run pick a track for the new place at once, even
        // part-way through the current one.
        bgmCount.remove(event.getPlayer());
    }
}
