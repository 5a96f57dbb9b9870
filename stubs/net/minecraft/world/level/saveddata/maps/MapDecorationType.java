// Stand-in for Minecraft 26.1: MapDecorationType, named by its sprite.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.Identifier;

public record MapDecorationType(Identifier assetId) {
}
