/*
 * Sets only config-ver in config.yml to the given version by loading the whole file, changing that
 * one key and saving it back, so the other settings keep their values; a failed save is printed
 * and not rethrown.
 */
package com.elnorio.bgmplay;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MainConfig {
    public static FileConfiguration data;

    /**
     * 將config.yml的config-ver改為新版本（字串），其他設定不變
     *
     * @param newVersion 線上最新的版本
     */
    public static void configVerUpdate(String newVersion) {
        File file = new File(Reference.ConfigFolder + "config.yml");
        data = YamlConfiguration.loadConfiguration(file);

        data.set("config-ver", newVersion);

        try {
            data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
