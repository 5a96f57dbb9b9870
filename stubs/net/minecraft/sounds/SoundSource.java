// Stand-in for Minecraft 26.1: SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
