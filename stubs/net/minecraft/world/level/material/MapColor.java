// Stand-in for Minecraft 26.1: MapColor, a map colour id and its four shades.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor GRASS = new MapColor(1);
    public static final MapColor COLOR_GRAY = new MapColor(21);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }

    public byte getPackedId(Brightness brightness) {
        return (byte) (id << 2 | brightness.id);
    }

    public enum Brightness {
        LOW(0), NORMAL(1), HIGH(2), LOWEST(3);

        public final int id;

        Brightness(int id) {
            this.id = id;
        }
    }
}
