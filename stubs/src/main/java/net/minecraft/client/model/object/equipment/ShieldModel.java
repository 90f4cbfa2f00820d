// Stand-in for Minecraft's ShieldModel: a 12 x 22 x 1 px plate and a handle behind it.
package net.minecraft.client.model.object.equipment;

import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class ShieldModel extends Model<Void> {
    private final ModelPart plate;
    private final ModelPart handle;

    /**
     * Minecraft's ShieldModel takes a baked root part; this stub builds its two boxes itself.
     */
    public ShieldModel() {
        this(new ModelPart(List.<float[]>of(new float[]{-6f, -11f, -2f, 12f, 22f, 1f}), List.of()),
                new ModelPart(List.<float[]>of(new float[]{-1f, -3f, -1f, 2f, 6f, 6f}), List.of()));
    }

    private ShieldModel(ModelPart plate, ModelPart handle) {
        super(new ModelPart(List.of(), List.of(plate, handle)), RenderTypes::entitySolid);
        this.plate = plate;
        this.handle = handle;
    }

    public ModelPart plate() {
        return plate;
    }

    public ModelPart handle() {
        return handle;
    }
}
