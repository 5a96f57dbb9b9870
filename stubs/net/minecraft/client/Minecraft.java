// Stand-in for Minecraft 26.1: the client, its player, level, open screen and input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.resources.MapTextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    /** The client's level (a ClientLevel), typed as Level so that Java 17 accepts the mod's pattern match on it. */
    public Level level;
    public Screen screen;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final Font font = new Font();
    private final Window window = new Window();
    private final MapTextureManager mapTextureManager = new MapTextureManager();
    private final MapRenderer mapRenderer = new MapRenderer(mapTextureManager);

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    public MapTextureManager getMapTextureManager() {
        return mapTextureManager;
    }

    /** Closes the open screen, then initialises the new one and runs Fabric's AFTER_INIT for it. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) {
            int w = window.getGuiScaledWidth();
            int h = window.getGuiScaledHeight();
            next.init(this, w, h);
            ScreenEvents.AFTER_INIT.listeners().forEach(l -> l.afterInit(this, next, w, h));
        }
    }

    /** Opens the screen registered for the menu the server opened. */
    public void openMenuScreen(AbstractContainerMenu menu, Component title) {
        setScreen(MenuScreens.create(menu, player.getInventory(), title));
    }
}
