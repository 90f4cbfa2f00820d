// Stand-in for Minecraft's FormattedCharSequence: styled text for drawing (nothing of it is called).
package net.minecraft.util;

public interface FormattedCharSequence {
}
