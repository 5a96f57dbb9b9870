// Stand-in for Minecraft 26.1: InventoryMenu, the player's own inventory screen menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        // Only inventory slots here; Minecraft adds crafting, armour and offhand slots.
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        throw new UnsupportedOperationException("stand-in: no shift-click in the player inventory");
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
