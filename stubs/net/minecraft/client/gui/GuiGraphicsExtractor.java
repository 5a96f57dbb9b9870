// Stand-in for Minecraft 26.1: GuiGraphicsExtractor; records the fills and maps a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public record Fill(int x0, int y0, int x1, int y1, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Identifier> maps = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(new Fill(x0, y0, x1, y1, color));
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void map(MapRenderState state) {
        maps.add(state.texture);
    }

    /** Clipping is not recorded. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }
}
