// Stand-in for Minecraft 26.1: CreativeModeTab; its Output takes the listed items.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}

    public interface Output {
        void accept(Item item);
    }
}
