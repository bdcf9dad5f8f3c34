/*
 * Runs the plug-in in the local Server class and checks what the player Alex receives: default
 * files appear at start, the day track gives way to the night track only after its length, a world
 * track gives way to an area track after a teleport and comes back when the area track ends, sound
 * calls differ by server version, and op notices and per-player files are read. Each test starts
 * afresh through PluginRun.start, which writes the given files first. run feeds commands and
 * returns Alex's received list, which keeps growing as later commands run.
 */
package com.elnorio.bgmplay;

import static com.elnorio.bgmplay.PluginRun.last;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnorio.bgmplay.player.BgmPlayBack;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class BgmPlayBackTest {
    /**
     * Day, night and w2 tracks last 3 seconds and the hall area's 2; hall spans x and z from -10
     * to 10 and y from 0 to 100, in world w2 only.
     */
    private static final String SETTING = "Bgm:\n  Day: {Name: day, Time: 3}\n  Night: {Name: night, Time: 3}\n"
            + "World:\n  w2: {DayName: w2day, DayTime: 3, NightName: w2night, NightTime: 3}\n"
            + "Area:\n  hall: {world: w2, x1: 10, y1: 0, z1: 10, x2: -10, y2: 100, z2: -10, musicName: hall, musicSec: 2}\n";

    // carries out the commands, then gives what Alex has received
    private static List<String> run(Server server, String... commands) {
        for (String command : commands) {
            server.command(command);
        }
        // The live list, not a copy, so clear() in a test and later commands act on the same list.
        return server.getPlayer("Alex").received;
    }

    @Test
    void startWritesDefaultFilesAndPlaysTheDayTrack() throws Exception {
        Server server = PluginRun.start("1.12.2", null);
        for (String name : new String[]{"config.yml", "BgmSetting.yml", "lang/en_US.yml", "lang/zh_TW.yml"}) {
            assertTrue(new File(Reference.ConfigFolder + name).exists(), name);
        }
        // With the packaged settings the day track is expected to be named bgmplay.day.
        assertEquals("playSound bgmplay.day RECORDS", last(run(server, "join Alex world 0 64 0", "wait 1")));
    }

    @Test
    void dayTrackThenNightTrackAfterItsTime() throws Exception {
        Server server = PluginRun.start("1.12.2", null, "BgmSetting.yml", SETTING);
        List<String> received = run(server, "time world 6000", "join Alex world 0 64 0", "wait 1");
        // Time 6000 in world, which has no World entry, gives the general day track.
        assertEquals("playSound day RECORDS", last(received));

        received.clear();
        // After the time change nothing is sent yet, because the day track's 3 seconds have not
        // all been counted.
        assertTrue(run(server, "time world 18000", "wait 1").isEmpty());
        run(server, "wait 1");
        assertEquals("playSound night RECORDS", last(received));
        // When the night track starts, both the old and the new track names are expected to be
        // stopped first.
        assertTrue(received.containsAll(Arrays.asList("stopSound day RECORDS", "stopSound night RECORDS")));
    }

    @Test
    void worldTrackThenAreaTrackAfterTeleportThenWorldTrackAgain() throws Exception {
        Server server = PluginRun.start("1.12.2", null, "BgmSetting.yml", SETTING);
        // x and z of 50 lie outside hall's -10 to 10, so w2's own day track plays.
        List<String> received = run(server, "join Alex w2 50 64 50", "wait 1");
        assertEquals("playSound w2day RECORDS", last(received));

        // the area's coordinates in another world are outside it
        run(server, "tp Alex world 5 64 -5", "wait 1");
        assertEquals("playSound day RECORDS", last(received));

        run(server, "tp Alex w2 5 64 -5", "wait 1");
        // 5, 64, -5 lies inside hall in w2, and the teleport makes the next run pick the area
        // track.
        assertEquals("playSound hall RECORDS", last(received));

        received.clear();
        // Two more seconds reach hall's length, so the world track returns and hall is expected to
        // be stopped.
        run(server, "wait 2");
        assertEquals("playSound w2day RECORDS", last(received));
        assertTrue(received.contains("stopSound hall RECORDS"));
    }

    @Test
    void eachServerVersionStopsAndPlaysItsOwnWay() throws Exception {
        String[] versions = {"1.8.8", "1.10.2", "1.12.2"};
        // Only 1.12.2 adds the RECORDS category to sound lines, matching the 1.11 check in
        // BgmPlayBack.
        String[] category = {"", "", " RECORDS"};
        for (int i = 0; i < versions.length; i++) {
            // Each version gets a new server and a new Alex with a new UUID, so state from the
            // last loop is not read.
            Server server = PluginRun.start(versions[i], null, "BgmSetting.yml", SETTING);
            // 1.8.8 passes neither check, 1.10.2 only the 1.9 one, 1.12.2 both.
            assertEquals(i > 0, Reference.checkBukkitVer(1.9), versions[i]);
            assertEquals(i > 1, Reference.checkBukkitVer(1.11), versions[i]);

            List<String> received = run(server, "join Alex world 0 64 0", "wait 1");
            assertEquals("playSound day" + category[i], last(received));

            Player alex = server.getPlayer("Alex");
            // Marks hall as Alex's area track, which the next call must leave playing.
            BgmPlayBack.playerAreaBgmName.put(alex.getUniqueId(), "hall");
            received.clear();
            Reference.stopSoundNotContainAreaBgm(alex);
            // From 1.9 on the current track is stopped; on 1.8.8 nothing is sent.
            assertEquals(i > 0, received.contains("stopSound day" + category[i]));
            assertFalse(received.contains("stopSound hall" + category[i]));

            Reference.stopSoundVerCheck(alex);
            assertEquals(i > 0, received.contains("stopSound hall" + category[i]));
            // On 1.8.8 no stop call is made at all; instead the current track name is expected to
            // become lowVersionStopBgm.
            assertEquals(i == 0, received.isEmpty());
            assertEquals(i == 0, "lowVersionStopBgm".equals(BgmPlayBack.nowPlayName.get(alex.getUniqueId())));
        }
    }

    @Test
    void opNoticeAndPlayerFiles() throws Exception {
        // Only Alex gets a player file, with area track hall lasting 7 and Allow true; Bo has
        // none.
        Server server = PluginRun.start("1.12.2", null, "player/Alex.yml", "Bgm:\n  Area: {Name: hall, Time: 7}\n  Allow: true\n");
        run(server, "join Alex world 0 64 0", "join Bo world 0 64 0");
        Player alex = server.getPlayer("Alex");
        alex.setOp(true);

        // Alex was made op after joining and Bo was not, so only Alex should get the notice.
        Reference.sendNotiOP("hi");
        assertEquals(Arrays.asList("message §a§l[DEBUG] §fhi"), alex.received);
        assertTrue(server.getPlayer("Bo").received.isEmpty());

        assertEquals("hall", Reference.getBgmNameArea(alex));
        assertEquals(7, Reference.getBgmSecArea(alex));
        assertTrue(Reference.getBgmAllow(alex));
        // A player with no file is expected to give false.
        assertFalse(Reference.getBgmAllow(server.getPlayer("Bo")));
    }
}
