/*
 * Reads the language file named by the server's language setting from the plug-in folder into
 * data, copying two version-check messages into static fields; langVerUpdate first overwrites both
 * packaged language files on disk, then reloads.
 */
package com.elnorio.bgmplay;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * 語言檔：plugins/BgmPlay/lang/<language>.yml
 */
public class LangSupport {
    public static String VERSION_CHECK_OLD = null;
    public static String VERSION_CHECK_LATEST = null;

    public static FileConfiguration data;

    /**
     * 依config.yml的language讀取語言檔
     */
    public static void loadLang() {
        File file = new File(Reference.ConfigFolder + "lang/" + Reference.getServerLang() + ".yml");
        data = YamlConfiguration.loadConfiguration(file);

        // A key the file lacks leaves its field null, since no defaults are set on the loaded
        // configuration.
        VERSION_CHECK_OLD = data.getString("version-check-old");
        VERSION_CHECK_LATEST = data.getString("version-check-latest");
    }

    /**
     * 以插件內的語言檔覆蓋伺服器上的語言檔，再重新讀取
     */
    public static void langVerUpdate(Main main) {
        main.saveResource("lang/en_US.yml", true);
        main.saveResource("lang/zh_TW.yml", true);

        loadLang();
    }
}
