/*
 * Drives the plug-in end to end by feeding console lines to a test Server and searching the text
 * it prints. Before each test a fresh Server is enabled in a new temporary folder and Alex joins
 * at world 0.5 65 0.5, so no homes, warps or config edits carry over. The run helper clears the
 * captured output first, so each assertion sees only what its own lines printed. Warmups advance
 * only on tick lines: with the 5-second default a teleport appears on the 101st tick.
 */
package com.ixrora.essentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in into the stand-in server as its console does, and types console lines
class IxroRaEssentialsTest {

    /**
     * A new folder per test method, used as the server root; the plug-in's config.yml and saved
     * data live under plugins/IxroRa-Essentials in it.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(folder, new PrintStream(output, true));
        server.enable();
        run("join Alex");
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString();
    }

    /**
     * Edits config.yml by plain text replacement, so from must match the file's text exactly;
     * otherwise the file is rewritten unchanged and the reload keeps the old values.
     */
    private String editConfigAndReload(String from, String to) throws Exception {
        Path config = folder.toPath().resolve("plugins/IxroRa-Essentials/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        return run("console /ixrora-essentials reload");
    }

    @Test
    void homeTeleportsOnlyAfterTheWarmup() {
        assertTrue(run("Alex /sethome Base").contains("[Alex] Home Base has been set."));
        // Alex first walks away from the home at 0.5 65 0.5, so the later teleport line shows a
        // real return; after 100 ticks particles have spawned but no teleport yet.
        String waiting = run("Alex move 20.5 65 3.5", "Alex /home base", "tick 100");
        assertTrue(waiting.contains("[Alex] Teleporting in 5 seconds."));
        assertTrue(waiting.contains("200 particles spawned"));
        assertFalse(waiting.contains("teleported"));
        assertTrue(run("tick").contains("Alex teleported to world 0.5 65.0 0.5"));
    }

    @Test
    void homeMenuListsHomesAndTeleportsOnClick() {
        assertTrue(run("Alex /home").contains("slot 13: BARRIER \"No Private Homes Set\""));
        String menu = run("Alex /sethome base", "Alex move 20.5 65 3.5", "Alex /home");
        // A home set as base is listed in upper case, BASE, in slot 0.
        assertTrue(menu.contains("slot 0: CYAN_BED \"BASE\""));
        assertTrue(run("Alex click 0", "tick 101").contains("Alex teleported to world 0.5 65.0 0.5"));
    }

    @Test
    void delhomeDeletesOnlyAnExistingHome() {
        assertTrue(run("Alex /sethome base", "Alex /delhome base").contains("[Alex] Home base has been deleted."));
        assertTrue(run("Alex /delhome base").contains("No home point named 'base' was found."));
        assertTrue(run("Alex /home base").contains("Home point 'base' not found."));
    }

    @Test
    void warpsAreSetVisitedAndDeleted() {
        assertTrue(run("Alex /setwarp Market").contains("Public warp 'Market' set successfully!"));
        assertTrue(run("Alex move 20.5 65 3.5", "Alex /warp").contains("slot 0: ENDER_EYE \"MARKET\""));
        assertTrue(run("Alex click 0", "tick 101").contains("Alex teleported to world 0.5 65.0 0.5"));
        assertTrue(run("Alex /delwarp market").contains("Public warp 'market' has been deleted."));
        assertTrue(run("Alex /delwarp market").contains("Warp 'market' does not exist."));
        // Both commands run in one call, so their usage replies sit on consecutive output lines,
        // the second with its own [Alex] prefix.
        assertTrue(run("Alex /setwarp", "Alex /delwarp").contains("Usage: /setwarp <name>\n[Alex] Usage: /delwarp <name>"));
    }

    @Test
    void rtpLandsOnLandAfterTheWarmup() {
        Pattern teleport = Pattern.compile("Alex teleported to world (\\S+) (\\S+)");
        // The rtp target is random, so it is tried 20 times; in the test world x < 0 is sea and
        // the land surface is y 64, so x >= 0 and y 65.0 mean standing on land.
        for (int i = 0; i < 20; i++) {
            Matcher landed = teleport.matcher(run("Alex /rtp", "tick 101"));
            assertTrue(landed.find());
            assertTrue(Double.parseDouble(landed.group(1)) >= 0, "landed in the sea");
            assertEquals("65.0", landed.group(2));
        }
        String nether = run("Alex move 9.5 70 9.5 world_nether", "Alex /rtp", "tick 101");
        assertTrue(nether.contains("[Alex] Random teleport only works in the overworld."));
        assertFalse(nether.contains("teleported"));
    }

    @Test
    void tpaRequestIsSentThenAcceptedOrDenied() {
        run("join Bob", "Bob move 30.5 65 30.5");
        assertTrue(run("Alex /tpa").contains("slot 9: PLAYER_HEAD \"Request Teleport to: Bob\""));
        String sent = run("Alex click 9");
        assertTrue(sent.contains("[Alex] Request sent to Bob!"));
        assertTrue(sent.contains("[Bob] Alex wants to teleport to you."));
        String menu = run("Bob /tpa");
        assertTrue(menu.contains("slot 3: GREEN_CONCRETE \"ACCEPT TPA Request from: Alex\""));
        assertTrue(menu.contains("slot 5: RED_CONCRETE \"DENY TPA Request from: Alex\""));
        assertTrue(run("Bob click 3", "tick 101").contains("Alex teleported to world 30.5 65.0 30.5"));
        // A second request from Alex, this time denied by Bob's click on slot 5; both sides get a
        // message.
        String denied = run("Alex /tpa", "Alex click 9", "Bob /tpa", "Bob click 5");
        assertTrue(denied.contains("[Alex] Your teleport request was declined."));
        assertTrue(denied.contains("[Bob] Request turned down."));
    }

    @Test
    void reloadTakesUpTheEditedConfig() throws Exception {
        run("Alex /sethome base");
        String reloaded = editConfigAndReload("warmup-delay: 5", "warmup-delay: 0");
        assertTrue(reloaded.contains("[CONSOLE] IxroRa-Essentials configuration has been successfully reloaded!"));
        // With warmup-delay 0 the teleport is printed by /home itself, with no tick line.
        assertTrue(run("Alex move 20.5 65 3.5", "Alex /home base").contains("Alex teleported to world 0.5 65.0 0.5"));
        // Tab completion offers reload only once Alex has ixrora.admin; without it the list is
        // empty.
        assertTrue(run("perm Alex ixrora.admin", "Alex tab /ixrora-essentials re").contains("Alex tab: [reload]"));
    }

    @Test
    void homesAndWarpsSurviveARestart() throws Exception {
        run("Alex /sethome base", "Alex /setwarp market");
        // disable then enable builds a new Server on the same folder and rejoins Alex, so the home
        // and warp can only come from saved files.
        server.disable();
        enable();
        assertTrue(run("Alex /home").contains("slot 0: CYAN_BED \"BASE\""));
        assertTrue(run("Alex /warp").contains("slot 0: ENDER_EYE \"MARKET\""));
    }

    @Test
    void homeLimitRefusesOnlyNewNames() throws Exception {
        editConfigAndReload("max-homes: 10", "max-homes: 1");
        run("Alex /sethome Base");
        // The limit of 1 refuses a new name but not BASE, which replaces Base since names match
        // regardless of case; the refused name is not saved.
        assertTrue(run("Alex /sethome other").contains("You have reached your limit of 1 homes."));
        assertTrue(run("Alex /sethome BASE").contains("Home BASE has been set."));
        assertTrue(run("Alex /home other").contains("Home point 'other' not found."));
    }

    @Test
    void movingToAnotherBlockCancelsTheWarmupButTurningDoesNot() {
        run("Alex /sethome base", "Alex move 20.5 65 3.5", "Alex /home base");
        // Moving x from 20.5 to 21.5 crosses from block 20 to 21, so the warmup is cancelled;
        // moving within block 21 later keeps it.
        String cancelled = run("Alex move 21.5 65 3.5", "tick 101");
        assertTrue(cancelled.contains("[Alex] Teleport cancelled: you moved."));
        assertFalse(cancelled.contains("teleported"));
        String kept = run("Alex /home base", "Alex move 21.9 65.2 3.1", "tick 101");
        assertFalse(kept.contains("cancelled"));
        assertTrue(kept.contains("Alex teleported to world 0.5 65.0 0.5"));
    }

    @Test
    void bypassPermissionTeleportsAtOnce() {
        run("Alex /sethome base", "Alex move 20.5 65 3.5", "perm Alex ixrora.bypass.warmup");
        // ixrora.bypass.warmup makes /home teleport at once, without the Teleporting in message.
        String home = run("Alex /home base");
        assertTrue(home.contains("Alex teleported to world 0.5 65.0 0.5"));
        assertFalse(home.contains("Teleporting in"));
    }

    @Test
    void reloadNeedsAdminAndItsArgument() {
        assertTrue(run("Alex /ixrora-essentials reload").contains("You do not have permission to execute this command."));
        assertTrue(run("Alex tab /ixrora-essentials re").contains("Alex tab: []"));
        assertTrue(run("console /ixrora-essentials").contains("[CONSOLE] Usage: /ixrora-essentials reload"));
        assertTrue(run("console /home").contains("[CONSOLE] Only players can use IxroRa interactive profile commands."));
    }
}
