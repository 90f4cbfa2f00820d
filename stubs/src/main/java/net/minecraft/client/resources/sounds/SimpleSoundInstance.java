// Stand-in for Minecraft's SimpleSoundInstance: a plain sound, here only the GUI kind.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(Identifier location, float pitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.location(), pitch);
    }

    @Override
    public Identifier getIdentifier() {
        return location;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
