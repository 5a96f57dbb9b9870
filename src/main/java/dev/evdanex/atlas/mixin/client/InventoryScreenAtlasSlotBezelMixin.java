package dev.evdanex.atlas.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws a slot bezel behind the atlas slot in the inventory screen: a grey
 * 16×16 fill with dark top/left edges and white bottom/right edges.
 */
@Mixin(InventoryScreen.class)
public abstract class InventoryScreenAtlasSlotBezelMixin extends AbstractContainerScreen<InventoryMenu> {
    private InventoryScreenAtlasSlotBezelMixin(final InventoryMenu menu, final Inventory inventory,
            final Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void atlas$drawSlotBezel(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
            final float partialTick, final CallbackInfo ci) {
        // Atlas slot position relative to the screen's top-left corner.
        int sx = leftPos + 77;
        int sy = topPos + 44;

        // Grey 16×16 fill covering the full slot footprint.
        graphics.fill(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);

        // Top edge
        graphics.fill(sx - 1, sy - 1, sx + 17, sy, 0xFF373737);
        // Left edge
        graphics.fill(sx - 1, sy - 1, sx, sy + 17, 0xFF373737);
        // Bottom edge
        graphics.fill(sx, sy + 16, sx + 17, sy + 17, 0xFFFFFFFF);
        // Right edge
        graphics.fill(sx + 16, sy, sx + 17, sy + 17, 0xFFFFFFFF);
    }
}
