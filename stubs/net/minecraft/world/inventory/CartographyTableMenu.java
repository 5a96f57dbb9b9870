// Stand-in for Minecraft 26.1: CartographyTableMenu, its map slot (0) and paper/map slot (1).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CartographyTableMenu extends AbstractContainerMenu {
    public final Container container = new SimpleContainer(2);

    public CartographyTableMenu(int containerId, Inventory inventory) {
        super(MenuType.CARTOGRAPHY_TABLE, containerId);
        addSlot(new Slot(container, 0, 15, 15));
        addSlot(new Slot(container, 1, 15, 52));
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        throw new UnsupportedOperationException("stand-in: no shift-click at the cartography table");
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true here; Minecraft's table menu closes once the player is too far from the
        // block.
        return true;
    }
}
