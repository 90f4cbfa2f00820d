package com.velleria.custom_glow_enchantment_outline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void startRunsTheEntrypointsAndReloadRunsTheModsListener() throws Exception {
        // The game starts only once the mod's mixins apply; the client entrypoint registered the listener.
        List<String> out = GameRun.run(dir, "reload", "quit").lines().toList();
        assertEquals(List.of("reload custom_glow_enchantment_outline:outline_caches"), out);
    }

    @Test
    void theKeyOpensTheSettingsScreenOnce() throws Exception {
        // The second press goes to the open screen; one Esc then leaves no screen behind.
        List<String> screens = GameRun.run(dir, "key 64", "screen", "key 64", "key 256", "screen").lines()
                .filter(line -> line.startsWith("screen ")).toList();
        assertEquals(List.of("screen OutlineConfigScreen", "screen none"), screens);
    }
}
