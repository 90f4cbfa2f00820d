// Stand-in for Minecraft's Items: the items that the mod names and its default whitelist lists, plus stone.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 0);
    public static final Item SHIELD = register("shield", 336);
    public static final Item TRIDENT = register("trident", 250);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 0);
    public static final Item WOODEN_SWORD = register("wooden_sword", 59);
    public static final Item STONE_SWORD = register("stone_sword", 131);
    public static final Item COPPER_SWORD = register("copper_sword", 190);
    public static final Item IRON_SWORD = register("iron_sword", 250);
    public static final Item GOLDEN_SWORD = register("golden_sword", 32);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1561);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 2031);
    public static final Item MACE = register("mace", 500);
    public static final Item BOW = register("bow", 384);
    public static final Item CROSSBOW = register("crossbow", 465);
    public static final Item STONE = register("stone", 0);

    private Items() {
    }

    /** Loads this class, which fills the item registry. */
    public static void bootstrap() {
    }

    /**
     * Each item here has only its maximum damage, while Minecraft builds items from properties
     * such as stack size.
     */
    private static Item register(String path, int maxDamage) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path), new Item(maxDamage));
    }
}
