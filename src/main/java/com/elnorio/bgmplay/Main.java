/*
 * Plug-in entry point: on enable it writes any missing default files from the jar, loads the
 * language file and BgmSetting.yml, then starts the once-a-second playback task, registers it for
 * teleport events and runs the update check. BgmSetting.yml is spread into static collections: the
 * day and night track names into BgmPlayBack.bgmName, World entries into Reference's world list
 * and map, and Area entries into BgmArea.areaList and BgmPlayBack.bgmArea. These are filled before
 * the task is scheduled, so its first run already sees them.
 */
package com.elnorio.bgmplay;

import com.elnorio.bgmplay.bgmArea.BgmArea;
import com.elnorio.bgmplay.player.BgmPlayBack;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set at the start of onEnable; null until then.
     */
    private static Main instance;

    public static FileConfiguration data;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;

        // 沒有設定檔時寫入預設檔
        for (String name : new String[]{"config.yml", "BgmSetting.yml", "lang/en_US.yml", "lang/zh_TW.yml"}) {
            // Checking first leaves existing files untouched and avoids the warning Bukkit's
            // saveResource logs when asked not to replace a file that exists.
            if (!new File(Reference.ConfigFolder + name).exists()) {
                saveResource(name, false);
            }
        }

        LangSupport.loadLang();
        loadBgmSetting();

        // 每秒（20 ticks）播放音樂，並接收傳送事件
        BgmPlayBack bgmPlayBack = new BgmPlayBack();
        getServer().getPluginManager().registerEvents(bgmPlayBack, this);
        // Delay 0, period 20 ticks, so run() is called once a second and BgmPlayBack counts play
        // time in these seconds.
        bgmPlayBack.runTaskTimer(this, 0, 20);

        UpdateCheck.UpdateCheck(getDescription());
    }

    /**
     * 讀取BgmSetting.yml：日夜音樂、各世界音樂與區域
     */
    private static void loadBgmSetting() {
        File file = new File(Reference.ConfigFolder + "BgmSetting.yml");
        data = YamlConfiguration.loadConfiguration(file);

        // A missing name puts a null value in the map.
        BgmPlayBack.bgmName.put("bgm_day", data.getString("Bgm.Day.Name"));
        BgmPlayBack.bgmName.put("bgm_night", data.getString("Bgm.Night.Name"));

        // Reading the test's w2 entry adds "w2" to the list and pairs such as "w2.DayName" to
        // "w2day" to the map.
        loadSection(data.getConfigurationSection("World"), Reference.bgmWorldList, Reference.worldBgm);
        loadSection(data.getConfigurationSection("Area"), BgmArea.areaList, BgmPlayBack.bgmArea);
    }

    // 每個項目的名稱放進list，其下每個值以 "名稱.鍵" 放進map
    private static void loadSection(ConfigurationSection section, List list, Map<String, String> map) {
        // A file without this section adds nothing.
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            list.add(name);
            // Each entry must itself be a mapping; a plain value gives a null section here and the
            // loop throws. Values are stored as text, e.g. "hall.x1" to "10", and parsed where
            // used.
            for (String key : section.getConfigurationSection(name).getKeys(false)) {
                map.put(name + "." + key, section.getString(name + "." + key));
            }
        }
    }
}
