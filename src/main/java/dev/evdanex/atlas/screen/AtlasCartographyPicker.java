/*
 * Adds a tile-picking panel to the right of the vanilla cartography table screen, active while
 * slot 0 holds an atlas item whose id is not the sentinel id. register hooks each cartography
 * screen's init to build a name box and export button and to capture map-area mouse input and
 * name-box key input, while a client tick handler decides whether the panel is active, requests a
 * sync when the atlas id changes and enables the button. render draws cached charts for the
 * player's dimension at the current zoom and pan, with selected and hovered tiles highlighted. All
 * state is static and outlives screen instances; clicks toggle packed tile coordinates that
 * sendExport sends and clears.
 */
package dev.evdanex.atlas.screen;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.network.ExportAtlasTilesC2S;
import dev.evdanex.atlas.network.RequestAtlasSyncC2S;
import dev.evdanex.atlas.render.AtlasMapTiles;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class AtlasCartographyPicker {

    /**
     * Screen pixels per 128-block tile at each zoom step; zoomIdx indexes this array, and the
     * default index 3 gives 24 px.
     */
    private static final int[] ZOOM_PX = {8, 12, 16, 24, 32, 48, 72, 120};
    private static int zoomIdx = 3;
    private static int tilePx() { return ZOOM_PX[zoomIdx]; }

    private static final int PANEL_GAP = 4;
    private static final int PANEL_W = 124;
    private static final int MAP_AREA = 120;
    /**
     * Manhattan distance in pixels from the press point below which a press and release count as a
     * click rather than a drag.
     */
    private static final double CLICK_SLOP = 4.0;

    private static EditBox nameBox;
    private static Button exportBtn;
    /**
     * Top-left corner of the 120×120 map area, set on each screen init and read by hit tests and
     * rendering.
     */
    private static int areaX, areaY;
    /**
     * Recomputed every client tick; render, map clicks and scrolls do nothing while it is false.
     */
    private static boolean active;

    /**
     * World position, in zoomed pixels, shown at the centre of the map area; zooming rescales both
     * values.
     */
    private static double panX, panZ;
    private static boolean panInit;
    private static boolean dragging;
    private static boolean dragMoved;
    private static double pressX, pressY;

    // Packed chunk positions (tileX << 32 | tileZ & 0xFFFFFFFF).
    private static final Set<Long> selected = new LinkedHashSet<>();
    /**
     * Atlas id whose sync was last requested; keptName is copied from the name box every tick so a
     * re-init restores the typed text.
     */
    private static UUID syncedId;
    private static String keptName = "";

    /**
     * One render state reused for every tile drawn each frame.
     */
    private static final MapRenderState RENDER_STATE = new MapRenderState();

    private AtlasCartographyPicker() {}

    /**
     * Returns selection, sync, pan, name and zoom to their defaults; active and the widgets are
     * left as they are.
     */
    public static void reset() {
        selected.clear();
        syncedId = null;
        panInit = false;
        dragging = false;
        keptName = "";
        zoomIdx = 3;
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, sw, sh) -> {
            if (!(screen instanceof CartographyTableScreen carto)) return;
            // Assumes the vanilla 176×166 container size to locate the table; e.g. screen width
            // 480 gives leftPos 152, panelX 332 and areaX 334.
            int leftPos = (screen.width - 176) / 2;
            int topPos = (screen.height - 166) / 2;
            int panelX = leftPos + 176 + PANEL_GAP;
            areaX = panelX + 2;
            areaY = topPos + 2;
            // The name box at topPos+128 sits just below the map area, which ends at areaY+120 =
            // topPos+122.
            nameBox = new EditBox(Screens.getFont(screen), areaX, topPos + 128, MAP_AREA, 14,
                    Component.translatable("screen.atlas.export_name_hint"));
            nameBox.setMaxLength(ExportAtlasTilesC2S.MAX_NAME);
            nameBox.setHint(Component.translatable("screen.atlas.export_name_hint"));
            nameBox.setValue(keptName);
            exportBtn = Button.builder(
                            Component.translatable("screen.atlas.export_button", 0),
                            b -> sendExport())
                    .bounds(areaX, topPos + 146, MAP_AREA, 16)
                    .build();
            // Hidden until the first tick decides the panel is active.
            nameBox.visible = false;
            exportBtn.visible = false;
            Screens.getWidgets(screen).add(nameBox);
            Screens.getWidgets(screen).add(exportBtn);
            // Clears a drag flag that a previous screen instance may have left set.
            dragging = false;
            ScreenEvents.afterBackground(screen)
                    .register((scr, g, mouseX, mouseY, tickDelta) -> render(carto, g, mouseX, mouseY));
            ScreenMouseEvents.allowMouseClick(screen).register((scr, ev) -> {
                // Only a left press inside the map area starts a possible drag, and returning
                // false keeps it from the screen's slots; any other press passes through.
                if (!active || ev.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT || !inMapArea(ev.x(), ev.y())) return true;
                dragging = true;
                dragMoved = false;
                pressX = ev.x();
                pressY = ev.y();
                return false;
            });
            ScreenMouseEvents.allowMouseDrag(screen).register((scr, ev, dx, dy) -> {
                if (!dragging || ev.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return true;
                // Pans against the mouse motion so the map follows the cursor; once the cursor
                // strays past CLICK_SLOP from the press point, dragMoved stays true until the next
                // press.
                panX -= dx;
                panZ -= dy;
                if (Math.abs(ev.x() - pressX) + Math.abs(ev.y() - pressY) > CLICK_SLOP) {
                    dragMoved = true;
                }
                return false;
            });
            ScreenMouseEvents.allowMouseRelease(screen).register((scr, ev) -> {
                if (!dragging || ev.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return true;
                dragging = false;
                // A release that never moved past the slop is treated as a click on the tile under
                // the cursor.
                if (!dragMoved) toggleTileAt(ev.x(), ev.y());
                return false;
            });
            ScreenMouseEvents.allowMouseScroll(screen).register((scr, mx, my, hAmount, vAmount) -> {
                if (!active || !inMapArea(mx, my) || vAmount == 0) return true;
                int oldPx = tilePx();
                // Scrolling up raises the index, clamped to 0..7.
                zoomIdx = Math.max(0, Math.min(ZOOM_PX.length - 1, zoomIdx + (vAmount > 0 ? 1 : -1)));
                int newPx = tilePx();
                if (newPx != oldPx) {
                    // Keeps the same world point at the centre: pan 60 at 24 px becomes 60/24*32 =
                    // 80 at 32 px.
                    panX = panX / oldPx * newPx;
                    panZ = panZ / oldPx * newPx;
                }
                return false;
            });
            ScreenKeyboardEvents.allowKeyPress(screen).register((scr, keyEvent) -> {
                // Escape still reaches the screen so it can close.
                if (nameBox != null && nameBox.visible && nameBox.canConsumeInput()
                        && keyEvent.key() != GLFW.GLFW_KEY_ESCAPE) {
                    // While the name box can take input, keys go to it and are withheld from the
                    // screen's own key handling.
                    nameBox.keyPressed(keyEvent);
                    return false;
                }
                return true;
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.screen instanceof CartographyTableScreen screen) tick(client, screen);
        });
    }

    private static void tick(Minecraft client, CartographyTableScreen screen) {
        // The widgets exist only after AFTER_INIT has run for a cartography screen.
        if (nameBox == null || exportBtn == null) return;
        var player = client.player;
        var inputStack = screen.getMenu().getSlot(0).getItem();
        UUID atlasId = inputStack.is(AtlasItems.ATLAS)
                ? inputStack.get(AtlasDataComponents.ATLAS_ID) : null;
        active = player != null && atlasId != null && !atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID);

        nameBox.visible = active;
        exportBtn.visible = active;
        // Dropping the selection and sync here makes a reinserted atlas start over with a fresh
        // sync request and a recentred view.
        if (!active) {
            selected.clear();
            syncedId = null;
            panInit = false;
            dragging = false;
            return;
        }
        keptName = nameBox.getValue();

        // The sync request goes out once per id change, and the old atlas's selection is cleared.
        if (!atlasId.equals(syncedId)) {
            syncedId = atlasId;
            selected.clear();
            panInit = false;
            ClientPlayNetworking.send(RequestAtlasSyncC2S.INSTANCE);
        }
        if (!panInit) {
            // Centres the view on the player's tile, where tile t spans blocks 128t−64 to 128t+63;
            // blockX 100 gives floorDiv(164,128) = 1, and at 24 px panX = 24 + 12 = 36.
            panX = (double) Math.floorDiv(player.getBlockX() + 64, 128) * tilePx() + tilePx() / 2.0;
            panZ = (double) Math.floorDiv(player.getBlockZ() + 64, 128) * tilePx() + tilePx() / 2.0;
            panInit = true;
        }

        int n = selected.size();
        var payment = screen.getMenu().getSlot(1).getItem();
        exportBtn.setMessage(Component.translatable("screen.atlas.export_button", n));
        // Export needs at least one selected tile and one Items.MAP in slot 1 per tile, e.g. 5
        // tiles need 5 maps.
        exportBtn.active = n > 0 && payment.is(Items.MAP) && payment.getCount() >= n;
    }

    private static void render(CartographyTableScreen screen, GuiGraphicsExtractor g,
                               int mouseX, int mouseY) {
        if (!active) return;
        Minecraft client = Minecraft.getInstance();
        var player = client.player;
        // Draws the atlas that was last synced rather than re-reading slot 0.
        UUID atlasId = syncedId;
        if (player == null || atlasId == null) return;

        int px = areaX - 2;
        int py = areaY - 2;
        // Panel height matches the 166-pixel container height.
        int panelH = 166;
        g.fill(px, py, px + PANEL_W, py + panelH, 0xFF373737);
        g.fill(px + 1, py + 1, px + PANEL_W - 1, py + panelH - 1, 0xFFC6C6C6);

        g.fill(areaX, areaY, areaX + MAP_AREA, areaY + MAP_AREA, 0xFF1B1B1B);

        ResourceKey<Level> dim = player.level().dimension();
        Map<ChartKey, ChartEntry> charts = ClientAtlasCache.get(atlasId);

        g.enableScissor(areaX, areaY, areaX + MAP_AREA, areaY + MAP_AREA);
        double cx = areaX + MAP_AREA / 2.0;
        double cy = areaY + MAP_AREA / 2.0;
        var pose = g.pose();
        for (var e : charts.entrySet()) {
            ChartKey key = e.getKey();
            if (!dim.equals(key.dim())) continue;
            int tx = key.pos().x();
            int tz = key.pos().z();
            // A tile's left edge is its index times tilePx, shifted so panX lands at the centre;
            // tx 1 at 24 px with panX 36 gives sx = areaX + 60 + 24 − 36 = areaX + 48.
            float sx = (float) (cx + tx * (double) tilePx() - panX);
            float sy = (float) (cy + tz * (double) tilePx() - panZ);
            // Skips tiles wholly outside the area; the scissor clips tiles that overlap its edge.
            if (sx + tilePx() < areaX || sx > areaX + MAP_AREA) continue;
            if (sy + tilePx() < areaY || sy > areaY + MAP_AREA) continue;

            MapItemSavedData sd = AtlasMapTiles.buildSavedData(e.getValue().mapColorIndices(), dim);
            pose.pushMatrix();
            pose.translate(sx, sy);
            // Scales the 128-pixel map image down or up to one tile.
            pose.scale(tilePx() / 128f, tilePx() / 128f);
            client.getMapRenderer().extractRenderState(
                    AtlasMapTiles.syntheticIdFor(key), sd, RENDER_STATE);
            g.map(RENDER_STATE);
            pose.popMatrix();

            // Overlays use the rounded position: selected tiles get a translucent green fill and
            // 1-pixel border, otherwise the tile under the cursor gets a faint white tint.
            int isx = Math.round(sx);
            int isy = Math.round(sy);
            if (selected.contains(pack(tx, tz))) {
                g.fill(isx, isy, isx + tilePx(), isy + tilePx(), 0x5532CD32);
                g.fill(isx, isy, isx + tilePx(), isy + 1, 0xFF32CD32);
                g.fill(isx, isy + tilePx() - 1, isx + tilePx(), isy + tilePx(), 0xFF32CD32);
                g.fill(isx, isy, isx + 1, isy + tilePx(), 0xFF32CD32);
                g.fill(isx + tilePx() - 1, isy, isx + tilePx(), isy + tilePx(), 0xFF32CD32);
            } else if (inMapArea(mouseX, mouseY) && tileAt(mouseX, mouseY) == pack(tx, tz)) {
                g.fill(isx, isy, isx + tilePx(), isy + tilePx(), 0x30FFFFFF);
            }
        }

        // Player marker uses the same +64 block offset as the tile grid, drawn as a 2×2 square
        // only when it falls inside the area.
        double pxw = (player.getX() + 64) / 128.0 * tilePx();
        double pzw = (player.getZ() + 64) / 128.0 * tilePx();
        int dotX = (int) Math.round(cx + pxw - panX);
        int dotY = (int) Math.round(cy + pzw - panZ);
        if (dotX >= areaX && dotX < areaX + MAP_AREA && dotY >= areaY && dotY < areaY + MAP_AREA) {
            g.fill(dotX - 1, dotY - 1, dotX + 1, dotY + 1, 0xFFFFFFFF);
        }
        g.disableScissor();
    }

    private static boolean inMapArea(double x, double y) {
        // Bounds are half-open, so the right and bottom edge pixels fall outside.
        return x >= areaX && x < areaX + MAP_AREA && y >= areaY && y < areaY + MAP_AREA;
    }

    /**
     * Inverse of the render mapping; flooring sends negative positions down, so −5 px at 24 px is
     * tile −1.
     */
    private static long tileAt(double x, double y) {
        double worldPxX = x - (areaX + MAP_AREA / 2.0) + panX;
        double worldPxZ = y - (areaY + MAP_AREA / 2.0) + panZ;
        int tx = (int) Math.floor(worldPxX / tilePx());
        int tz = (int) Math.floor(worldPxZ / tilePx());
        return pack(tx, tz);
    }

    private static void toggleTileAt(double x, double y) {
        // Only tiles present in the cache as a surface chart for the player's dimension can be
        // toggled.
        if (!inMapArea(x, y) || syncedId == null) return;
        Minecraft client = Minecraft.getInstance();
        var player = client.player;
        if (player == null) return;
        long packed = tileAt(x, y);
        int tx = (int) (packed >> 32);
        int tz = (int) packed;
        ChartKey key = ChartKey.ofSurface(new ChunkPos(tx, tz), player.level().dimension());
        if (!ClientAtlasCache.get(syncedId).containsKey(key)) return;
        // An already selected tile is removed; otherwise it is added only below MAX_TILES, so
        // clicks at the limit are ignored.
        if (!selected.remove(packed) && selected.size() < ExportAtlasTilesC2S.MAX_TILES) {
            selected.add(packed);
        }
    }

    private static void sendExport() {
        if (selected.isEmpty()) return;
        // Splits the packed positions into parallel x and z lists in selection order; an empty
        // selection sends nothing.
        List<Integer> xs = new ArrayList<>(selected.size());
        List<Integer> zs = new ArrayList<>(selected.size());
        for (long packed : selected) {
            xs.add((int) (packed >> 32));
            zs.add((int) packed);
        }
        String name = nameBox == null ? "" : nameBox.getValue().trim();
        ClientPlayNetworking.send(new ExportAtlasTilesC2S(xs, zs, name));
        // The selection is cleared right after sending, without waiting for any reply.
        selected.clear();
    }

    private static long pack(int tx, int tz) {
        // Masking z stops its sign extension from overwriting x; (1, −1) packs to
        // 0x00000001FFFFFFFF.
        return ((long) tx << 32) | (tz & 0xFFFFFFFFL);
    }
}
