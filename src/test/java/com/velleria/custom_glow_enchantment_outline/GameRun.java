package com.velleria.custom_glow_enchantment_outline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** Starts the stand-in game the way the README does, in its own JVM, and plays console lines to it. */
public final class GameRun {
    private GameRun() {
    }

    /**
     * Starts the game in workDir, writes each line to its standard input, then ends the input, and returns
     * what the game printed on standard output. Fails unless the game exits with 0. Its stderr is passed through.
     */
    public static String run(Path workDir, String... lines) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.launch.Launcher")
                .directory(workDir.toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), () -> "the game exited with an error; its output:\n" + out);
        return out;
    }
}
