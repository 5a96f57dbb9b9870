// Stand-in for Minecraft 26.1: Screen; widgets get clicks and typing, Fabric's per-screen events are kept here.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final Map<Class<?>, Event<?>> events = new HashMap<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        events.clear();
        init();
    }

    protected void init() {
    }

    public void removed() {
    }

    public Font getFont() {
        return font;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** This screen's Fabric event of the given callback type. */
    @SuppressWarnings("unchecked")
    public <T> Event<T> event(Class<T> callback) {
        return (Event<T>) events.computeIfAbsent(callback, c -> new Event<>());
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        event(ScreenEvents.AfterBackground.class).listeners()
                .forEach(l -> l.afterBackground(this, graphics, mouseX, mouseY, partialTick));
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 256) {
            onClose();
            return true;
        }
        // Tab and arrow keys move no focus here, unlike Minecraft's screens.
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Focus moves to the first visible widget under the pointer even if it then rejects the
        // click, and no later widget is tried; Minecraft tries each child in turn and focuses only
        // the one that accepts.
        for (AbstractWidget widget : widgets) {
            if (widget.visible && widget.isMouseOver(event.x(), event.y())) {
                if (focused != null) focused.setFocused(false);
                focused = widget;
                widget.setFocused(true);
                return widget.mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
