/*
 * Shared static helpers for the background music: they keep the per-world music table, read day,
 * night and per-player settings from YAML files under the plugin folder, choose how to silence
 * music from the server's Minecraft version, and pick a player's next track. startPlayNewBgm ties
 * these together: it picks a global day or night track, lets a listed world and then an area
 * override it, stops what is playing, and writes the new name, length and a zero play count into
 * maps held by BgmPlayBack.
 */
package com.elnorio.bgmplay;

import com.elnorio.bgmplay.bgmArea.BgmArea;
import com.elnorio.bgmplay.player.BgmPlayBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Reference {
    /**
     * Holds whichever YAML file was loaded last; every getter below replaces it, so its contents
     * depend on which getter ran most recently.
     */
    public static FileConfiguration data = null;

    public static final String ConfigFolder = "plugins/BgmPlay/";

    public static final String prefix_normal = "§6§l[BgmPlay] §r";
    public static final String prefix_error = "§c§l[BgmPlay] §7";

    /**
     * World names that have their own music; each is joined with a suffix to look up entries in
     * worldBgm.
     */
    public static ArrayList bgmWorldList = new ArrayList<>();
    /**
     * Keys are a world name plus .DayName, .NightName, .DayTime or .NightTime; the time values are
     * stored as text and parsed to int when a track is chosen.
     */
    public static HashMap<String, String> worldBgm = new HashMap<>();

    /**
     * World time runs 0 to 23999 ticks, and only 12300 to 23850 inclusive counts as night, so a
     * time of 13000 gives false and 23900 gives true.
     */
    public static boolean isDay(Player player) {
        long time = player.getWorld().getTime();
        return time < 12300 || time > 23850;
    }

    /**
     *  判斷看當前Minecraft版本是否有達到某個版本
     *
     * @param ComparisonVer 使用例如: 1.14
     * @return True: 有到, False: 沒有到
     */
    public static boolean checkBukkitVer(Double ComparisonVer) {
        // The text is expected to end like (MC: 1.12.2): the last C is the one in MC, skipping
        // three characters passes C, colon and space, and the dropped final character is the
        // closing parenthesis.
        String bukkitVer = Bukkit.getVersion();

        int stringIndex = bukkitVer.lastIndexOf("C");

        String realBukkitVerStr = null;
        Double realBukkitVerInt = null;

        Double ComparisonVerInt = null;

        // 取出版本號字串
        realBukkitVerStr = bukkitVer.substring(stringIndex + 3, bukkitVer.length() - 1);

        // 版本號有第三段（如 1.12.2）時去掉最後一段
        if (realBukkitVerStr.length() >= 5) {
            stringIndex = realBukkitVerStr.lastIndexOf(".");
            realBukkitVerStr = realBukkitVerStr.substring(0, stringIndex);
        }

        // Both sides are scaled to whole numbers: server 1.12 times 100 gives 112, and the
        // four-character argument 1.11 gives 111, so it passes; a three-character server version
        // such as 1.8 is scaled by ten. The argument 1.1 is given 110, the scale of 1.10, instead
        // of 11.
        if (realBukkitVerStr.length() == 3) { // 1.x
            realBukkitVerInt = Double.parseDouble(realBukkitVerStr) * 10;

            if (ComparisonVer.toString().length() == 4) { // 判斷要比較的版本
                ComparisonVerInt = ComparisonVer * 100;
            } else if (ComparisonVer.toString().length() == 3) {
                ComparisonVerInt = ComparisonVer * 10;

                if (ComparisonVer == 1.1) { // 因為是小數有機會會變成小數後1位而非2位
                    ComparisonVerInt = ComparisonVer * 100;
                }
            }
        } else { // 1.xx
            realBukkitVerInt = Double.parseDouble(realBukkitVerStr) * 100;

            if (ComparisonVer.toString().length() == 4) { // 判斷要比較的版本
                ComparisonVerInt = ComparisonVer * 100;
            } else if (ComparisonVer.toString().length() == 3) {
                ComparisonVerInt = ComparisonVer * 10;

                if (ComparisonVer == 1.1) { // 因為是小數有機會會變成小數後1位而非2位
                    ComparisonVerInt = ComparisonVer * 100;
                }
            }
        }

        // 對應1.9版時，要求大於而非大於等於
        if (ComparisonVer == 1.9) {
            if (realBukkitVerInt > ComparisonVerInt) {
                return true;
            }
        } else {
            if (realBukkitVerInt >= ComparisonVerInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below the 1.9 check only a marker name is stored for the player; newer servers stop the
     * global day and night tracks, both tracks of every listed world and the player's area track,
     * limited to the RECORDS category from 1.11 on.
     */
    public static void stopSoundVerCheck(Player player) {
        if (!Reference.checkBukkitVer(1.9)) { // 1.8.8-
            BgmPlayBack.nowPlayName.put(player.getUniqueId(), "lowVersionStopBgm");
        } else { // 1.9+
            if (!Reference.checkBukkitVer(1.11)) { // 1.9~1.10.2
                player.stopSound(BgmPlayBack.bgmName.get("bgm_day"));
                player.stopSound(BgmPlayBack.bgmName.get("bgm_night"));

                for (int i = 0; i < bgmWorldList.size(); i++) {
                    player.stopSound(worldBgm.get(bgmWorldList.get(i) + ".DayName"));
                    player.stopSound(worldBgm.get(bgmWorldList.get(i) + ".NightName"));
                }

                player.stopSound(BgmPlayBack.playerAreaBgmName.get(player.getUniqueId()));
            } else { // 1.11+
                player.stopSound(BgmPlayBack.bgmName.get("bgm_day"), SoundCategory.RECORDS);
                player.stopSound(BgmPlayBack.bgmName.get("bgm_night"), SoundCategory.RECORDS);

                // 根據每個世界列表寫停止音效方法
                for (int i = 0; i < bgmWorldList.size(); i++) {
                    player.stopSound(worldBgm.get(bgmWorldList.get(i) + ".DayName"), SoundCategory.RECORDS);
                    player.stopSound(worldBgm.get(bgmWorldList.get(i) + ".NightName"), SoundCategory.RECORDS);
                }

                player.stopSound(BgmPlayBack.playerAreaBgmName.get(player.getUniqueId()), SoundCategory.RECORDS);
            }
        }
    }

    /**
     * 此方法差別在於：使用此方法的時候，並不會停止掉當前玩家所處在範圍區域的音樂
     *              if判斷式中進行大版本分段
     *                  舊版本標記為停止播放
     *                  新版加上音效種類參數
     * @param player 玩家
     */
    public static void stopSoundNotContainAreaBgm(Player player) {
        // Same version split as stopSoundVerCheck, but world tracks are left playing as well.
        if (!Reference.checkBukkitVer(1.9)) { // 1.8.8-
            BgmPlayBack.nowPlayName.put(player.getUniqueId(), "lowVersionStopBgm");
        } else { // 1.9+
            if (!Reference.checkBukkitVer(1.11)) { // 1.9~1.10
                player.stopSound(BgmPlayBack.bgmName.get("bgm_day"));
                player.stopSound(BgmPlayBack.bgmName.get("bgm_night"));
            } else { // 1.11+
                player.stopSound(BgmPlayBack.bgmName.get("bgm_day"), SoundCategory.RECORDS);
                player.stopSound(BgmPlayBack.bgmName.get("bgm_night"), SoundCategory.RECORDS);
            }
        }
    }

    /**
     * 依時間、世界與區域決定並開始播放新的音樂
     *
     * @param player    玩家
     * @param worldName 世界名稱
     */
    public static void startPlayNewBgm(Player player, String worldName) {
        // Precedence from lowest to highest: global day or night track, the current world's own
        // entry, then an area track.
        String musicName = null;
        int musicTime = 0;

        // 根據時間播放音樂（檢測遊戲世界時間）
        if (Reference.isDay(player)) { // 如果時間是白晝（DAY) Tick: 0~12300, 23850~
            musicName = getBgmNameDay();
            musicTime = getBgmSecDay();
        } else if (!Reference.isDay(player)) { // 如果時間是夜晚（NIGHT) Tick: 12300~23850
            musicName = getBgmNameNight();
            musicTime = getBgmSecNight();
        }

        // 判斷是否是有包含在設定的世界 如果包含 播放世界時間音樂
        for (int i = 0; i < bgmWorldList.size(); i++) {
            if (worldName.equals(bgmWorldList.get(i))) {
                if (Reference.isDay(player)) {
                    musicName = worldBgm.get(worldName + ".DayName");
                    musicTime = Integer.parseInt(worldBgm.get(worldName + ".DayTime"));
                } else {
                    musicName = worldBgm.get(worldName + ".NightName");
                    musicTime = Integer.parseInt(worldBgm.get(worldName + ".NightTime"));
                }
            }
        }

        // 如果在區域範圍裡 播放區域音樂
        if (!BgmArea.inAreaCheck(player.getLocation()).equals("false") && BgmPlayBack.hasPlayerTeleport.get(player.getUniqueId())) {
            String areaName = BgmArea.inAreaCheck(player.getLocation());

            musicName = BgmPlayBack.bgmArea.get(areaName + ".musicName");
            musicTime = Integer.parseInt(BgmPlayBack.bgmArea.get(areaName + ".musicSec"));

            // 初始化
            BgmPlayBack.hasPlayerTeleport.put(player.getUniqueId(), false);
        }

        // Music is stopped before the new name and length are stored, and bgmCount is reset to
        // zero so counting starts over for the new track.
        stopSoundVerCheck(player);

        BgmPlayBack.nowPlaySec.put(player.getUniqueId(), musicTime);
        BgmPlayBack.nowPlayName.put(player.getUniqueId(), musicName);

        // 重設播放計數
        BgmPlayBack.bgmCount.put(player, 0);
    }

    /**
     * Each getter rereads its file from disk on every call; a missing key gives null for text, 0
     * for numbers and false for booleans, as Bukkit configuration does.
     */
    public static String getServerLang() {
        File file = new File(ConfigFolder + "config.yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getString("language");
    }

    public static String getBgmNameDay() {
        File file = new File(ConfigFolder + "BgmSetting.yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getString("Bgm.Day.Name");
    }
    public static int getBgmSecDay() {
        File file = new File(ConfigFolder + "BgmSetting.yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getInt("Bgm.Day.Time");
    }

    public static String getBgmNameNight() {
        File file = new File(ConfigFolder + "BgmSetting.yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getString("Bgm.Night.Name");
    }
    public static int getBgmSecNight() {
        File file = new File(ConfigFolder + "BgmSetting.yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getInt("Bgm.Night.Time");
    }

    /**
     * Per-player settings live in a file named after the player's name, not the UUID.
     */
    public static String getBgmNameArea(Player player) {
        File file = new File(ConfigFolder + "player/" + player.getName() + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getString("Bgm.Area.Name");
    }
    public static int getBgmSecArea(Player player) {
        File file = new File(ConfigFolder + "player/" + player.getName() + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getInt("Bgm.Area.Time");
    }

    public static boolean getBgmAllow(Player player) {
        File file = new File(ConfigFolder + "player/" + player.getName() + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        return data.getBoolean("Bgm.Allow");
    }

    /**
     * Only operators online at the moment of the call receive the message.
     */
    public static void sendNotiOP(String msg) {
        for(Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.isOp()) {
                player.sendMessage("§a§l[DEBUG] §f" + msg);
            }
        }
    }

}
