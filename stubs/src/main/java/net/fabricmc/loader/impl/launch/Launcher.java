// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, boots Mixin, loads the game and the mod
// through one class loader that passes their classes through Mixin's transformer, runs the entrypoints
// and hands over to the game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    static final GameClassLoader LOADER = new GameClassLoader(Launcher.class.getClassLoader());

    public static void main(String[] args) throws Exception {
        JsonObject mod;
        // Only this one fabric.mod.json is read, unlike Fabric Loader, which reads the metadata of
        // every mod it finds.
        try (Reader in = new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        LOADER.transformer = StandInMixinService.transformerFactory.createTransformer();
        Thread.currentThread().setContextClassLoader(LOADER);

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Entrypoints run here before the game's main, while Fabric Loader calls them from within
        // the game's own startup.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        LOADER.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        // Each entrypoint must be a plain class name with a no-argument constructor, whereas
        // Fabric also accepts method and field references and language adapters.
        return LOADER.loadClass(className.getAsString()).getConstructor().newInstance();
    }

    /** The class file's bytes off the classpath, or null if there is none. */
    static byte[] readClass(String name) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Defines the game's, Iris's, Fabric API's and the mod's classes itself, as Mixin transforms them. */
    static final class GameClassLoader extends ClassLoader {
        private static final String[] OWN = {
            "net.minecraft.", "com.mojang.", "com.velleria.", "net.irisshaders.", "net.fabricmc.fabric."
        };
        IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (Arrays.stream(OWN).noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    }
}
