// Stand-in for Minecraft's BuiltInRegistries: the item registry, in registration order.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }

    public static final class Registry<T> {
        private final Map<Identifier, T> byId = new LinkedHashMap<>();

        /**
         * A second value under the same id replaces the first here, where Minecraft's registry
         * throws on a duplicate key.
         */
        public T register(Identifier id, T value) {
            byId.put(id, value);
            return value;
        }

        public Identifier getKey(T value) {
            for (Map.Entry<Identifier, T> entry : byId.entrySet()) {
                if (entry.getValue() == value) {
                    return entry.getKey();
                }
            }
            return Identifier.fromNamespaceAndPath("minecraft", "air");
        }

        public Optional<T> getOptional(Identifier id) {
            return Optional.ofNullable(byId.get(id));
        }

        public Set<Identifier> keySet() {
            return byId.keySet();
        }
    }
}
