/*
 * Compares the installed plugin version with a version number fetched as JSON over HTTP, reports
 * the result to the console, and, when the installed build is current but config.yml records an
 * older config-ver, runs the language and config upgrades. UpdateCheck runs first and stores both
 * versions in static fields; configVerCheck reads those fields, so it depends on that earlier
 * call. Every comparison goes through versionDetailComparison.
 */
package com.elnorio.bgmplay;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * 檢查更新的class
 * 需要URL連結（json格式）呈現版本資訊，連線至URL後使用JSON解析器解析結果
 *
 */
public class UpdateCheck {
    public static String nowVersion_PublicVar = null;
    public static String newVersion_PublicVar = null;

    public static FileConfiguration data;

    /**
     * 判斷目前版本與線上最新版本
     * 下面判斷是否有執行config-ver變更
     *
     * @param pdf plugin.yml
     */
    public static void UpdateCheck(PluginDescriptionFile pdf) {
        String nowVersion = pdf.getVersion(); // 目前版本
        String newVersion = getNewVersionAtOnline(); // 線上最新版本

        // Everything from the last hyphen on is cut off, so 1.4.2-release becomes 1.4.2; the
        // version in plugin.yml is expected to contain a hyphen.
        nowVersion = nowVersion.substring(0, nowVersion.lastIndexOf("-"));

        // 放進public變數在main類別使用
        nowVersion_PublicVar = nowVersion;
        newVersion_PublicVar = newVersion;
        // Both static fields are set before this check, so after a failed lookup
        // newVersion_PublicVar stays null and the config check is skipped.
        if (newVersion == null) { // 取不到線上版本時不做比對
            return;
        }

        if (versionDetailComparison(nowVersion, newVersion)) { // 線上版本較新
            Bukkit.getConsoleSender().sendMessage(Reference.prefix_normal + String.format(LangSupport.VERSION_CHECK_OLD, nowVersion, newVersion));
        } else if (!versionDetailComparison(nowVersion, newVersion)) {
            Bukkit.getConsoleSender().sendMessage(Reference.prefix_normal + String.format(LangSupport.VERSION_CHECK_LATEST, newVersion));
        }
        configVerCheck(Main.getInstance());
    }

    /*
     * 判斷是否需要更新config <p>
     * 比對config-ver、目前版本和線上最新版本 <p>
     * 做判斷：<br>
     * 沒有config-ver時視為1.0.0 <br>
     * 目前版本已是最新，而config-ver比線上最新版舊時 <br>
     * 更新lang檔與config <br>
     *
     */
    public static void configVerCheck(Main main) {
        File file = new File(Reference.ConfigFolder + "config.yml");
        data = YamlConfiguration.loadConfiguration(file);

        String configVersion = (String) data.get("config-ver");
        if (configVersion == null) {
            configVersion = "1.0.0";
        }

        // 目前版本和線上最新版作比較
        Boolean comparisonCheck = versionDetailComparison(nowVersion_PublicVar, newVersion_PublicVar);
        // config-ver和線上最新版作比較
        Boolean configComparisonCheck = versionDetailComparison(configVersion, newVersion_PublicVar);

        // Runs only when the installed version is not older than the online one and config-ver is
        // older; for example, installed 1.3.0, online 1.3.0 and no config-ver (taken as 1.0.0)
        // triggers the update.
        if (!comparisonCheck && configComparisonCheck) {
            // 對應新版本改變lang檔
            LangSupport.langVerUpdate(main);

            MainConfig.configVerUpdate(newVersion_PublicVar);
        }
    }

    public static String getNewVersionAtOnline() {
        // The address can be replaced by setting the bgmplay.update-url system property.
        String urlString = System.getProperty("bgmplay.update-url", "https://updates.example/plugin/nowVersion.json");

        URL url = null;
        String newVersion = null;

        // Only malformed URLs and I/O failures are caught, after which null is returned; a body
        // that is not valid JSON throws out of this method.
        try {
            url = new URL(urlString);

            String line = "";
            String result = "";

            // Lines are joined with no separator into one string; the response must be a JSON
            // object with a nowVersion field.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(url.openStream()))) {
                while ((line = bf.readLine()) != null) {
                    result = result.concat(line);
                }
            }

            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(result);
            newVersion = jsonElement.getAsJsonObject().get("nowVersion").getAsString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return newVersion;
    }

    /**
     * 對版本號細節（x.x.x）比對
     *
     * @param nowVersion 目前版本（伺服器上plugin.yml）
     * @param newVersion 線上最新的版本
     * @return true：1st 較舊, 但 2nd 較新, 需要更新（舊 > 新） / false：沒有需要更新
     */
    public static boolean versionDetailComparison(String nowVersion, String newVersion) {
        // 用以下程式碼刪掉 . 之前 （包括 .） 使所獲得版本（x.x.x）只剩 第3個x
        String nowVersionThird = nowVersion.substring(nowVersion.lastIndexOf(".") + 1);
        String newVersionThird = newVersion.substring(newVersion.lastIndexOf(".") + 1);

        // 由後面刪掉最後一個 . 之後的部分
        newVersion = newVersion.substring(0, newVersion.lastIndexOf("."));
        nowVersion = nowVersion.substring(0, nowVersion.lastIndexOf("."));

        // 使所獲得版本（x.x.x）剩 第2個x
        String nowVersionSecond = nowVersion.substring(nowVersion.lastIndexOf(".") + 1);
        String newVersionSecond = newVersion.substring(newVersion.lastIndexOf(".") + 1);

        // 由後面刪掉最後一個 . 之後的部分
        newVersion = newVersion.substring(0, newVersion.lastIndexOf("."));
        nowVersion = nowVersion.substring(0, nowVersion.lastIndexOf("."));

        // 使所獲得版本（x.x.x）剩 第1個x
        String nowVersionFirst = nowVersion.substring(nowVersion.lastIndexOf(".") + 1);
        // Each version needs at least two dots: 1.12.3 splits into 3, then 12, then 1. Segments
        // are compared as integers, so 1.10.0 counts as newer than 1.9.9, and a non-numeric
        // segment throws NumberFormatException.
        String newVersionFirst = newVersion.substring(newVersion.lastIndexOf(".") + 1);

        // The first segment that differs decides: true when newVersion's is the larger one. For
        // example, 1.2.3 against 1.2.4 is true, 1.3.0 against 1.2.5 is false, and equal versions
        // give false.
        if (Integer.parseInt(newVersionFirst) != Integer.parseInt(nowVersionFirst)) {
            return Integer.parseInt(newVersionFirst) > Integer.parseInt(nowVersionFirst);
        } else if (Integer.parseInt(newVersionSecond) != Integer.parseInt(nowVersionSecond)) {
            return Integer.parseInt(newVersionSecond) > Integer.parseInt(nowVersionSecond);
        } else if (Integer.parseInt(newVersionThird) > Integer.parseInt(nowVersionThird)) {
            return true;
        }
        return false;
    }
}
