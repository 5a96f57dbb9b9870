/*
 * Draws only the background layer. A one-pixel dark border and a light fill cover the whole image.
 * Then every slot in the menu, storage and player inventory alike, gets an 18x18 well with dark
 * top and left edges, white bottom and right edges and a mid-grey 16x16 inside.
 */
package dev.evdanex.atlas.screen;

import dev.evdanex.atlas.menu.AtlasStorageMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Storage screen of the atlas: a grey panel with a bevelled well behind every
 * slot, drawn with fills in the colours of the inventory bezel.
 */
@Environment(EnvType.CLIENT)
public class AtlasScreen extends AbstractContainerScreen<AtlasStorageMenu> {
    public AtlasScreen(AtlasStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF373737);
        // This fill is inset by one pixel on each side of the dark fill above, leaving a 1-pixel
        // frame.
        graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            int sx = leftPos + slot.x;
            int sy = topPos + slot.y;
            // The edges sit just outside the slot's 16x16 item area. For a slot at x = 62 with
            // leftPos 0, the dark column is at 61, the white column at 78, and the grey inside
            // spans 62-77, which makes the slot look sunken.
            graphics.fill(sx - 1, sy - 1, sx + 17, sy, 0xFF373737);
            graphics.fill(sx - 1, sy - 1, sx, sy + 17, 0xFF373737);
            graphics.fill(sx, sy + 16, sx + 17, sy + 17, 0xFFFFFFFF);
            graphics.fill(sx + 16, sy, sx + 17, sy + 17, 0xFFFFFFFF);
            graphics.fill(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
        }
    }
}
