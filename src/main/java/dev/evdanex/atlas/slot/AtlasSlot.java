package dev.evdanex.atlas.slot;

import dev.evdanex.atlas.item.AtlasItems;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Virtual {@link Slot} backed by the {@link AtlasSlotAccess#ATLAS_SLOT}
 * attachment. Items are not stored inside a {@link net.minecraft.world.SimpleContainer}
 * — the slot's {@code getItem()} / {@code set()} / {@code remove()} read and
 * write through to the player's attached slot contents.
 *
 * <p>Only atlases (or empty stacks) may be placed, only the owning player may
 * pick up, and the slot holds a single item.
 */
public class AtlasSlot extends Slot {
    private final Player owner;

    public AtlasSlot(Player owner, int x, int y) {
        // Backing container is a 1-slot SimpleContainer; never used because
        // we override every accessor, but Slot's constructor needs one.
        super(new SimpleContainer(1), 0, x, y);
        this.owner = owner;
    }

    @Override
    public ItemStack getItem() {
        return AtlasSlotAccess.getEquippedAtlas(owner);
    }

    @Override
    public void set(ItemStack stack) {
        AtlasSlotAccess.setEquippedAtlas(owner, stack);
        setChanged();
    }

    @Override
    public ItemStack remove(int amount) {
        ItemStack equipped = AtlasSlotAccess.getEquippedAtlas(owner);
        if (equipped.isEmpty()) return ItemStack.EMPTY;
        AtlasSlotAccess.setEquippedAtlas(owner, ItemStack.EMPTY);
        return equipped;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return stack.isEmpty() || stack.is(AtlasItems.ATLAS);
    }

    @Override
    public boolean mayPickup(Player player) {
        return player == owner;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }
}
