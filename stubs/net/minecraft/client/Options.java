// Stand-in for Minecraft 26.1: Options, the movement keys and the field of view.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = movement("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyLeft = movement("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyDown = movement("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyRight = movement("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = movement("key.jump", GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = movement("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    private static KeyMapping movement(String name, int key) {
        return new KeyMapping(name, key, KeyMapping.Category.MOVEMENT);
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
