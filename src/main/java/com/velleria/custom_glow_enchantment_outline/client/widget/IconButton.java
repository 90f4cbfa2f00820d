package com.velleria.custom_glow_enchantment_outline.client.widget;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class IconButton extends class_4185 {
    private static final class_2960 CHROMA_TEXTURE =
            class_2960.method_60655("custom_glow_enchantment_outline", "textures/gui/chroma.png");
    private static final int ICON_SIZE = 16;

    public IconButton(int x, int y, int size, class_4185.class_4241 onPress) {
        // The button is square: size is used for both width and height.
        super(x, y, size, size, class_2561.method_43473(), onPress, field_40754);
    }

    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_75794(graphics);
        // Centers the 16-pixel icon. On a 20-pixel button the offset is (20 - 16) / 2 = 2.
        int iconX = method_46426() + (field_22758 - ICON_SIZE) / 2;
        int iconY = method_46427() + (field_22759 - ICON_SIZE) / 2;
        // The whole 16x16 texture is drawn at its native size.
        graphics.method_25290(class_10799.field_56883, CHROMA_TEXTURE, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, 16, 16);
    }
}
