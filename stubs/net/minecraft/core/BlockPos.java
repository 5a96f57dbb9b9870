// Stand-in for Minecraft 26.1: BlockPos, a block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
}
