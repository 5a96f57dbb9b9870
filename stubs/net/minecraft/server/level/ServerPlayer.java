// Stand-in for Minecraft 26.1: ServerPlayer, linked to the client it is played from.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    /** The client this player is played from; null when none is connected. */
    public Minecraft client;
    /** Stacks this player dropped into the world. */
    public final List<ItemStack> dropped = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(name);
        this.level = level;
    }

    /** A ServerLevel, typed as Level so that Java 17 accepts the mod's pattern match on it. */
    @Override
    public Level level() {
        return level;
    }

    public void sendOverlayMessage(Component message) {
        if (client != null) client.gui.setOverlayMessage(message, false);
    }

    public void drop(ItemStack stack, boolean throwRandomly) {
        dropped.add(stack);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        if (client != null) client.openMenuScreen(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        doCloseContainer();
        if (client != null && client.screen instanceof AbstractContainerScreen) client.setScreen(null);
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
