// Stand-in for Minecraft 26.1: MapId.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {
}
