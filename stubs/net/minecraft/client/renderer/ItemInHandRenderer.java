// Stand-in for Minecraft 26.1: ItemInHandRenderer; declared for the map-pose mixin, nothing is rendered here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    public void renderMap(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, ItemStack stack) {
        throw new UnsupportedOperationException("stand-in: no renderer");
    }
}
