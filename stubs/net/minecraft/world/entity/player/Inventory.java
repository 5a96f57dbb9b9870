// Stand-in for Minecraft 26.1: Inventory, 36 slots with the hotbar in 0..8; the main hand is the selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final NonNullList<ItemStack> items = getItems();
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    /** Merges into matching stacks first, then fills empty slots; false if some is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack here : items) {
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int n = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
