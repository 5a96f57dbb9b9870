// Stand-in for Minecraft 26.1: EditBox, a one-line text field with a length limit.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput() || event.key() != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    /**
     * Typing always goes on the end and is not filtered here; Minecraft's box inserts at the
     * cursor and drops characters not allowed in chat.
     */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }
}
