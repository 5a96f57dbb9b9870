// Stand-in for Minecraft 26.1: Player, with its inventory and open menu.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    private final String name;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(String name) {
        this.name = name;
        this.inventory = new Inventory(this);
        // The active flag is always true here; Minecraft passes true only for a player on the
        // server side.
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    /** A player sharing {@code other}'s position, attachments and inventory. */
    protected Player(Player other) {
        super(other.position, other.attachments, other.getUUID());
        this.name = other.name;
        // The inventory object itself is shared, so changes through either player show in both;
        // Minecraft's Player has no such constructor and always builds its own inventory.
        this.inventory = other.inventory;
        this.inventoryMenu = other.inventoryMenu;
        this.containerMenu = inventoryMenu;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public abstract OptionalInt openMenu(MenuProvider provider);

    public abstract void closeContainer();
}
