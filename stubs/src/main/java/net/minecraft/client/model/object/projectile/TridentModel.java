// Stand-in for Minecraft's TridentModel: the trident as five boxes (pole, base and three prongs), 1 px deep.
package net.minecraft.client.model.object.projectile;

import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class TridentModel extends Model<Void> {
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("minecraft", "textures/entity/trident.png");

    public TridentModel() {
        // All five boxes sit in the root part itself; the game builds them as named child parts.
        super(new ModelPart(List.of(
                new float[]{-0.5f, 2f, -0.5f, 1f, 25f, 1f},
                new float[]{-1.5f, 0f, -0.5f, 3f, 2f, 1f},
                new float[]{-2.5f, -3f, -0.5f, 1f, 4f, 1f},
                new float[]{-0.5f, -4f, -0.5f, 1f, 4f, 1f},
                new float[]{1.5f, -3f, -0.5f, 1f, 4f, 1f}), List.of()), RenderTypes::entitySolid);
    }
}
