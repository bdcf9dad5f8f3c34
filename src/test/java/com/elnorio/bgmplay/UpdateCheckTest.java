/*
 * Checks the start-up update check against a version file that PluginRun writes and points the
 * bgmplay.update-url property at. The console is told whether the plug-in is behind or current, an
 * unreachable URL must not throw, and an older config-ver makes the start overwrite the language
 * files from the jar and set config-ver to the online version. versionDetailComparison is checked
 * on three pairs of versions.
 */
package com.elnorio.bgmplay;

import static com.elnorio.bgmplay.PluginRun.last;
import static com.elnorio.bgmplay.PluginRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class UpdateCheckTest {
    private static final File CONFIG = new File(Reference.ConfigFolder + "config.yml");

    @Test
    void consoleIsToldOldOrLatest() throws Exception {
        // Online 9.0.0 is ahead of the plug-in's own version, so the out-of-date line is expected.
        Server server = PluginRun.start("1.12.2", "9.0.0");
        String now = UpdateCheck.nowVersion_PublicVar;
        assertEquals(Reference.prefix_normal + "Version " + now + " is out of date, the latest version is 9.0.0",
                last(server.getConsoleSender().messages));
        // the plug-in is behind: config-ver stays as it was
        assertNull(YamlConfiguration.loadConfiguration(CONFIG).get("config-ver"));

        // A null online version makes the file carry the plug-in's own version, so the
        // latest-version line is expected.
        server = PluginRun.start("1.12.2", null);
        assertEquals(Reference.prefix_normal + "This is the latest version (" + now + ")", last(server.getConsoleSender().messages));

        // an unreachable update server leaves the start going
        System.setProperty("bgmplay.update-url", "file:missing.json");
        // Called directly; the test passes as long as no exception escapes.
        UpdateCheck.UpdateCheck(Main.getInstance().getDescription());
    }

    @Test
    void olderConfigVerBringsLangFilesAndConfigUpToOnline() throws Exception {
        // config-ver 0.9.0 and an altered English file are written before start, so the update has
        // something to replace.
        PluginRun.start("1.12.2", null, "config.yml", "language: en_US\nconfig-ver: 0.9.0\n",
                "lang/en_US.yml", "version-check-latest: changed %s\n");

        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
        assertEquals(UpdateCheck.newVersion_PublicVar, config.get("config-ver"));
        assertEquals("en_US", config.getString("language"));
        // After start the English file on disk must equal the packaged one.
        assertEquals(read(Paths.get(getClass().getResource("/lang/en_US.yml").toURI())), read(Paths.get(Reference.ConfigFolder + "lang/en_US.yml")));
        // The message is reloaded from the replaced file, not the altered one.
        assertFalse(LangSupport.VERSION_CHECK_LATEST.startsWith("changed"));
    }

    @Test
    void firstDifferingSegmentDecides() {
        assertTrue(UpdateCheck.versionDetailComparison("1.2.3", "1.2.4"));
        assertFalse(UpdateCheck.versionDetailComparison("1.2.3", "1.2.3"));
        // False although 5 is greater than 0, because the second segment, 3 against 2, differs
        // first.
        assertFalse(UpdateCheck.versionDetailComparison("1.3.0", "1.2.5"));
    }
}
