/*
 * Keeps a 3x3 menu in step with the atlas stack's container component. The constructor copies the
 * stored items into a SimpleContainer. The slots edit that container, and each change rebuilds the
 * component on the stack. provider builds the server instance over a real stack. The registered
 * menu type builds the client instance through the two-argument constructor with an empty stack,
 * so writes on that side are skipped. The menu stays open only while AtlasSlotAccess.isEquipped
 * accepts the player and that stack.
 */
package dev.evdanex.atlas.menu;

import dev.evdanex.atlas.slot.AtlasSlotAccess;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The atlas's map storage: 9 slots (3x3) that take only empty maps, kept in
 * the atlas stack's {@link DataComponents#CONTAINER} (the slots that
 * {@link dev.evdanex.atlas.service.AtlasService#consumeEmptyMap} spends) and
 * written back on every change. The player's inventory sits below.
 */
public class AtlasStorageMenu extends AbstractContainerMenu {
    public static final int STORAGE_SLOTS = 9;

    /**
     * The stack the storage writes into. It is EMPTY in the client-side instance, and writeBack
     * then does nothing.
     */
    private final ItemStack atlasStack;
    /**
     * Slots and SimpleContainer's own setters call setChanged after a change, so this override
     * saves each edit. Without it, the maps placed would exist only in this menu.
     */
    private final SimpleContainer storage = new SimpleContainer(STORAGE_SLOTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            writeBack();
        }
    };

    /** Client-side constructor: an empty storage not backed by any atlas. */
    public AtlasStorageMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ItemStack.EMPTY);
    }

    public AtlasStorageMenu(int containerId, Inventory inventory, ItemStack atlasStack) {
        super(AtlasStorageMenuType.TYPE, containerId);
        this.atlasStack = atlasStack;
        ItemContainerContents contents = atlasStack.get(DataComponents.CONTAINER);
        // A stack with no container component starts with all nine slots empty.
        if (contents != null) {
            contents.copyInto(storage.getItems());
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // The index row*3+col numbers the grid in reading order. For example, row 1, col 2
                // is container slot 5, drawn at x = 62+36 = 98 and y = 17+18 = 35.
                addSlot(new Slot(storage, row * 3 + col, 62 + col * 18, 17 + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        // Only plain empty maps (Items.MAP) can be placed. Filled maps and every
                        // other item are refused by the slot itself.
                        return stack.is(Items.MAP);
                    }
                });
            }
        }
        // The player slots come after the storage slots, so menu indices 0-8 are storage and 9 and
        // up are the player's. quickMoveStack relies on this split at STORAGE_SLOTS.
        addStandardInventorySlots(inventory, 8, 84);
    }

    /** Opens the storage of {@code atlasStack}. */
    public static MenuProvider provider(ItemStack atlasStack) {
        return new SimpleMenuProvider((id, inventory, player) -> new AtlasStorageMenu(id, inventory, atlasStack),
                Component.translatable("container.atlas.storage"));
    }

    private void writeBack() {
        if (!atlasStack.isEmpty()) {
            // The whole component is rebuilt from all nine items each time, replacing what the
            // stack held.
            atlasStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(storage.getItems()));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        // The copy taken before the move is returned, so the caller can see what moved. Returning
        // EMPTY tells it nothing moved.
        ItemStack original = stack.copy();
        if (index < STORAGE_SLOTS) {
            // From storage, a map goes into the player slots with the search running from the last
            // slot backwards.
            if (!moveItemStackTo(stack, STORAGE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!stack.is(Items.MAP) || !moveItemStackTo(stack, 0, STORAGE_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stack in place, so an emptied source is cleared and a remainder
        // is set back. For a storage slot, this set also fires setChanged and writeBack.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity rests on the same stack the menu writes into and is checked through
        // AtlasSlotAccess.isEquipped whenever the game asks.
        return AtlasSlotAccess.isEquipped(player, atlasStack);
    }
}
