package com.elnorio.bgmplay;

import com.elnorio.bgmplay.bgmArea.BgmArea;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

// Enables the plug-in in the stand-in server as a run does, on files written first: pairs of a
// path under plugins/BgmPlay/ and its text. A null online version is the plug-in's own.
final class PluginRun {
    static Server start(String minecraftVersion, String onlineVersion, String... files) throws Exception {
        if (new File("plugins").exists()) {
            Files.walk(new File("plugins").toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        for (int i = 0; i < files.length; i += 2) {
            write(Reference.ConfigFolder + files[i], files[i + 1]);
        }
        String version = new PluginDescriptionFile(PluginRun.class.getResourceAsStream("/plugin.yml")).getVersion();
        write("nowVersion.json", "{\"nowVersion\": \"" + (onlineVersion == null ? version.split("-")[0] : onlineVersion) + "\"}");
        System.setProperty("bgmplay.update-url", new File("nowVersion.json").toURI().toString());

        // a real server loads each plug-in afresh; these lists outlive a run in one JVM
        Reference.bgmWorldList.clear();
        BgmArea.areaList.clear();

        Server server = new Server(minecraftVersion);
        server.enablePlugin();
        return server;
    }

    static void write(String path, String text) throws Exception {
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
    }

    static String read(Path path) throws Exception {
        return new String(Files.readAllBytes(path), "UTF-8");
    }

    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
