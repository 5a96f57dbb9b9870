// Stand-in for Minecraft 26.1: Window, 854x480 pixels at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    private static final int SCALE = 2;

    public int getWidth() {
        return 854;
    }

    public int getHeight() {
        return 480;
    }

    public int getGuiScaledWidth() {
        return getWidth() / SCALE;
    }

    public int getGuiScaledHeight() {
        return getHeight() / SCALE;
    }
}
