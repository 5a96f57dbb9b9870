// Stand-in for Fabric API: ScreenKeyboardEvents, each screen's own key events.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {}

    public static Event<AllowKeyPress> allowKeyPress(Screen screen) {
        return screen.event(AllowKeyPress.class);
    }

    public interface AllowKeyPress {
        boolean allowKeyPress(Screen screen, KeyEvent event);
    }
}
