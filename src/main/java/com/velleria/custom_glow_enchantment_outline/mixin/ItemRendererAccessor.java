/*
 * Exposes a private field and a private method of class_918 through Mixin-generated accessor and
 * invoker methods, so callers can cast an instance to this interface to use them.
 */
package com.velleria.custom_glow_enchantment_outline.mixin;

import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_756;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_918.class)
public interface ItemRendererAccessor {
    /**
     * The customGlow$ prefix keeps these methods from clashing with the target's own members once
     * Mixin adds them to that class.
     */
    @Accessor("field_27770")
    class_756 customGlow$getBlockEntityRenderer();

    // Renders a model's quads for the given stack into the given consumer.
    @Invoker("method_23182")
    void customGlow$renderModelLists(class_1087 model, class_1799 stack, int light, int overlay,
            class_4587 matrices, class_4588 vertexConsumer);
}
