// Stand-in for Minecraft's SoundInstance: a sound to play, by id and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();

    float getPitch();
}
