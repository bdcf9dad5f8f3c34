/*
 * Finds the music area holding a location by walking areaList in order and testing the area's
 * world name and its x, y and z bounds, all read as "name.key" text from BgmPlayBack.bgmArea; the
 * first area that matches all four wins.
 */
package com.elnorio.bgmplay.bgmArea;

import com.elnorio.bgmplay.player.BgmPlayBack;

import java.util.ArrayList;

import org.bukkit.Location;

public class BgmArea {
    // BgmSetting.yml Area 下的區域名稱
    public static ArrayList<String> areaList = new ArrayList<>();

    /**
     * @return 第一個包含此位置的區域名稱，都不在時為 "false"
     */
    public static String inAreaCheck(Location location) {
        for (String areaName : areaList) {
            if (location.getWorld().getName().equals(BgmPlayBack.bgmArea.get(areaName + ".world"))
                    && isBetween(areaName, "x", location.getX())
                    && isBetween(areaName, "y", location.getY())
                    && isBetween(areaName, "z", location.getZ())) {
                return areaName;
            }
        }
        // No match gives the text "false", not null.
        return "false";
    }

    // 兩端（如 x1、x2）可為任意順序
    private static boolean isBetween(String areaName, String axis, double value) {
        double first = Double.parseDouble(BgmPlayBack.bgmArea.get(areaName + "." + axis + "1"));
        double second = Double.parseDouble(BgmPlayBack.bgmArea.get(areaName + "." + axis + "2"));

        // Inclusive either way round: x1 10 and x2 -10 give the range -10 to 10, so x 5 is inside;
        // a missing or non-numeric bound throws on parsing.
        return value >= Math.min(first, second) && value <= Math.max(first, second);
    }
}
