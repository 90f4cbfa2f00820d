// Stand-in for Minecraft's Language: en_us, from every assets/<namespace>/lang/en_us.json on the class path (directories and jars).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            try {
                load(Path.of(entry));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the language files in " + entry, e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return strings.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }

    private void load(Path entry) throws IOException {
        if (Files.isDirectory(entry)) {
            Path assets = entry.resolve("assets");
            if (!Files.isDirectory(assets)) {
                return;
            }
            try (Stream<Path> files = Files.walk(assets, 3)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (LANG_FILE.matcher(entry.relativize(file).toString().replace(File.separatorChar, '/')).matches()) {
                        try (InputStream in = Files.newInputStream(file)) {
                            read(in);
                        }
                    }
                }
            }
        } else if (Files.isRegularFile(entry) && entry.toString().endsWith(".jar")) {
            try (ZipFile jar = new ZipFile(entry.toFile())) {
                for (ZipEntry file : jar.stream().toList()) {
                    if (LANG_FILE.matcher(file.getName()).matches()) {
                        try (InputStream in = jar.getInputStream(file)) {
                            read(in);
                        }
                    }
                }
            }
        }
    }

    /**
     * Values are kept as written, while Minecraft's loader also rewrites %d and %f specifiers to
     * %s; so here such a string given text arguments fails to format, and Component shows its raw
     * format instead.
     */
    private void read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                strings.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
