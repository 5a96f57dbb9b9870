// Stand-in for Minecraft 26.1: FeatureFlagSet; every feature is on here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
