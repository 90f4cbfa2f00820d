// Stand-in for Minecraft's ItemModelResolver: fills an item's render state from the stand-in's item models.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.model.object.equipment.ShieldModel;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.ShieldSpecialRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.TridentSpecialRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * A sprite item's model is two quads (front and back at z 8.5 and 7.5 px) over a blank 16 x 16 opaque sprite;
 * stone's is a cube of six quads; the trident and the shield have special renderers.
 */
public class ItemModelResolver {
    private static final Identifier ATLAS = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    private static final Map<Identifier, ItemQuads> MODELS = new ConcurrentHashMap<>();
    private static final TridentSpecialRenderer TRIDENT = new TridentSpecialRenderer(new TridentModel());
    private static final ShieldSpecialRenderer SHIELD = new ShieldSpecialRenderer(
            id -> new TextureAtlasSprite(new SpriteContents(id.texture(), 64, 64)), new ShieldModel());
    /** The shield renderer is reached through this adapter, as the game's item model does. */
    private static final SpecialModelRenderer<DataComponentMap> SHIELD_ADAPTER =
            (components, context, poseStack, collector, light, overlay, foil, outline) ->
                    SHIELD.submit(components, poseStack, collector, light, overlay, foil, outline);

    /**
     * The level, owner and seed are ignored here; the game's resolver hands them to the item's
     * model, whose properties may depend on them.
     */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        state.clear();
        if (stack.isEmpty()) {
            return;
        }
        state.displayContext = displayContext;
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        layer.setFoilType(stack.isEnchanted() ? ItemStackRenderState.FoilType.STANDARD : ItemStackRenderState.FoilType.NONE);
        boolean block = stack.is(Items.STONE);
        // The scales are fixed by item and context here, with no translation or rotation; in the
        // game each model's display transforms set them.
        layer.setTransform(ItemTransform.scaled(displayContext.firstPerson() ? (block ? 0.4f : 0.68f)
                : displayContext == ItemDisplayContext.GUI ? 1f : (block ? 0.375f : 0.85f)));
        if (stack.is(Items.TRIDENT)) {
            layer.setupSpecialModel(TRIDENT, null);
        } else if (stack.is(Items.SHIELD)) {
            layer.setupSpecialModel(SHIELD_ADAPTER, DataComponentMap.EMPTY);
        } else {
            // Quads are built here from the item's id, a cube for stone and a flat pair otherwise,
            // rather than taken from the game's baked item models.
            Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            layer.setQuads(MODELS.computeIfAbsent(id, k -> model(k, block)));
        }
    }

    private static ItemQuads model(Identifier id, boolean block) {
        String folder = block ? "block/" : "item/";
        TextureAtlasSprite sprite = new TextureAtlasSprite(
                new SpriteContents(Identifier.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath()), 16, 16));
        BakedQuad.MaterialInfo material = new BakedQuad.MaterialInfo(sprite, RenderTypes.itemCutout(ATLAS),
                RenderTypes.glint(), -1);
        List<BakedQuad> quads = new ArrayList<>();
        if (block) {
            for (int axis = 0; axis < 3; axis++) {
                quads.add(face(material, axis, 0f, false));
                quads.add(face(material, axis, 1f, true));
            }
        } else {
            quads.add(face(material, 2, 8.5f / 16f, true));
            quads.add(face(material, 2, 7.5f / 16f, false));
        }
        return new ItemQuads(id.toString(), quads);
    }

    /** A unit square at {@code at} on the axis, facing its positive side when {@code front}. */
    private static BakedQuad face(BakedQuad.MaterialInfo material, int axis, float at, boolean front) {
        float[][] square = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        Vector3fc[] corners = new Vector3fc[4];
        long[] uvs = new long[4];
        for (int i = 0; i < 4; i++) {
            float[] c = square[front ? i : 3 - i];
            float[] p = new float[3];
            p[axis] = at;
            p[(axis + 1) % 3] = c[0];
            p[(axis + 2) % 3] = c[1];
            corners[i] = new Vector3f(p[0], p[1], p[2]);
            uvs[i] = UVPair.pack(c[0], 1f - c[1]);
        }
        return new BakedQuad(corners, uvs, material);
    }
}
