/*
 * Drives map mode through keys, ticks and mouse events on the host, then reads the result from
 * three places: the mode's static state in AtlasMapMode, the held map the client level holds under
 * MapId Integer.MIN_VALUE, and the server's AtlasData. pressM and raiseToCursor set up the raised
 * atlas; rightClick places clicks in held-map pixels right of the screen centre. Because
 * AtlasMapMode keeps static state, the disconnect test checks that leaving resets it.
 */
package dev.evdanex.atlas;

import static dev.evdanex.atlas.ServerJobsTest.GREEN;
import static dev.evdanex.atlas.ServerJobsTest.equip;
import static dev.evdanex.atlas.ServerJobsTest.id;
import static dev.evdanex.atlas.ServerJobsTest.tile;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.AtlasData;
import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.PlayerAtlasState;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.render.HeldMapPicking;
import dev.evdanex.atlas.screen.AtlasMapScreen;
import dev.evdanex.atlas.service.AtlasService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Map mode, the held map, zoom and pan, markers, tile export and disconnect, played through the host. */
class MapModeTest {
    /**
     * Centre of the 427x240 GUI, which is the 854x480 window at GUI scale 2: 427 / 2 = 213.5 and
     * 240 / 2 = 120.
     */
    static final double CX = 213.5;
    static final double CY = 120;
    /** GUI pixels per held-map pixel in the picking fallback (0.8 of the 240 px GUI height over 128). */
    static final double PX = 1.5;

    static void pressM(Host host) {
        // The tick between press and release lets the key binding consume the click at the end of
        // a client tick, which it does only while no screen is open.
        host.press(GLFW.GLFW_KEY_M, 0);
        host.tick(1);
        host.release(GLFW.GLFW_KEY_M);
    }

    /** Equips an atlas with {@code maps} maps at (5, 5), charts its tile, raises it and waits for the cursor screen. */
    static UUID raiseToCursor(Host host, int maps) {
        // Every surface column reports GREEN, so charted pixels differ from the 0 of uncharted
        // ones.
        host.server.overworld().surfaceColor = (x, z) -> GREEN;
        host.move(5, 5);
        UUID id = id(equip(host, maps));
        host.tick(10);
        pressM(host);
        // Forty still ticks are not yet enough to open the cursor screen and the forty-first opens
        // it, as the first test shows.
        host.tick(41);
        return id;
    }

    static MapItemSavedData heldMap(Host host) {
        // The atlas item's default MAP_ID is this same id, so the view read here is the one drawn
        // for the held atlas.
        return host.client.level.getMapData(new MapId(Integer.MIN_VALUE));
    }

    static List<MapDecoration> decorations(Host host) {
        return StreamSupport.stream(heldMap(host).getDecorations().spliterator(), false).toList();
    }

    static void rightClick(Host host, double mapPx, int modifiers) {
        // For example mapPx 30 clicks at x = 213.5 + 30 * 1.5 = 258.5 on the centre row.
        host.click(CX + mapPx * PX, CY, GLFW.GLFW_MOUSE_BUTTON_RIGHT, modifiers);
        host.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    }

    @Test
    void mRaisesTheAtlasAsAHeldMapThenStillnessOpensTheCursorScreen() {
        Host host = new Host();
        // With no atlas equipped, M only shows an overlay message and the mode stays OFF.
        pressM(host);
        assertEquals("screen.atlas.no_atlas_equipped", host.client.gui.overlayMessage().getString());
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());

        host.server.overworld().surfaceColor = (x, z) -> GREEN;
        host.move(5, 5);
        equip(host, 1);
        host.tick(10);
        pressM(host);
        assertEquals(AtlasMapMode.Sub.WALKING, AtlasMapMode.sub());
        byte[] colors = heldMap(host).colors;
        // The player stands at the centre pixel, row 64 column 64 (index 8256), which carries the
        // charted green while pixel 0 stays 0.
        assertEquals(GREEN, colors[64 * 128 + 64]);
        assertEquals(0, colors[0]);
        assertTrue(decorations(host).stream().anyMatch(d -> d.type() == MapDecorationTypes.PLAYER));

        // After 40 still ticks there is no screen yet; one more opens the cursor screen.
        host.tick(40);
        assertNull(host.client.screen);
        host.tick(1);
        assertInstanceOf(AtlasMapScreen.class, host.client.screen);
        // A movement key closes the cursor screen but keeps the atlas raised in WALKING; only M
        // ends the mode.
        host.press(GLFW.GLFW_KEY_W, 0);
        assertNull(host.client.screen);
        assertEquals(AtlasMapMode.Sub.WALKING, AtlasMapMode.sub());
        host.release(GLFW.GLFW_KEY_W);
        pressM(host);
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());
    }

    @Test
    void wheelZoomsDragPansAndDisconnectClearsTheClient() {
        Host host = new Host();
        UUID id = raiseToCursor(host, 1);
        // Wheel down raises the held zoom: six steps reach MAX_HELD_ZOOM and six wheel-up steps
        // bring it back to 0.
        for (int i = 0; i < 6; i++) host.scroll(CX, CY, -1);
        assertEquals(AtlasMapMode.MAX_HELD_ZOOM, AtlasMapMode.heldZoom());
        for (int i = 0; i < 6; i++) host.scroll(CX, CY, 1);
        assertEquals(0, AtlasMapMode.heldZoom());

        host.click(CX, CY, GLFW.GLFW_MOUSE_BUTTON_LEFT, 0);
        host.mouseTo(CX + 24, CY);
        host.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        // Dragging right moves the pan negative: a 24 GUI px drag gives a pan of -12.8.
        assertEquals(-12.8, AtlasMapMode.panOffsetX(), 1e-9);

        // One zoom step out after that pan redraws on the next tick a view with only the gray grid
        // and 0 pixels; decoding as ISO-8859-1 maps each byte to one char so indexOf finds the
        // grid byte.
        host.scroll(CX, CY, -1);
        host.tick(1);
        byte grid = MapColor.COLOR_GRAY.getPackedId(MapColor.Brightness.LOWEST);
        byte[] colors = heldMap(host).colors;
        assertTrue(new String(colors, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf(grid) >= 0);
        for (byte c : colors) assertTrue(c == 0 || c == grid);

        // Disconnect empties this atlas's client cache and resets the mode to OFF and the zoom to
        // 0.
        host.disconnect();
        assertTrue(ClientAtlasCache.get(id).isEmpty());
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());
        assertEquals(0, AtlasMapMode.heldZoom());
    }

    @Test
    void rightClickTogglesTheNearestMarkerUpToTwenty() {
        Host host = new Host();
        UUID id = raiseToCursor(host, 0);
        // At zoom 0 one held-map pixel is one block from the player at (5, 5): 30 px gives a
        // marker at x 35 and 37 px one at x 42, both at z 5.
        rightClick(host, 30, 0);
        rightClick(host, 37, 0);
        AtlasMarker first = new AtlasMarker(35, 5, Level.OVERWORLD);
        AtlasMarker second = new AtlasMarker(42, 5, Level.OVERWORLD);
        assertEquals(List.of(first, second), AtlasData.get(host.server).get(id).markers());
        host.tick(1);
        assertEquals(2, decorations(host).stream().filter(d -> d.type() == MapDecorationTypes.TARGET_POINT).count());

        // A click at 33 (block 38) is 3 blocks from x 35 and 4 from x 42, so the nearer first
        // marker is removed, on the server and in the client cache.
        rightClick(host, 33, 0);
        assertEquals(List.of(second), AtlasData.get(host.server).get(id).markers());
        assertEquals(List.of(second), ClientAtlasCache.getMarkers(id));

        // The list is filled to MAX_MARKERS; its first entry sits at (35, 5) but in the nether, so
        // it does not count as near the overworld click and the click tries to add a marker, which
        // the full list refuses.
        List<AtlasMarker> full = new ArrayList<>(List.of(new AtlasMarker(35, 5, Level.NETHER)));
        for (int i = 1; i < AtlasService.MAX_MARKERS; i++) full.add(new AtlasMarker(1000 * i, 0, Level.OVERWORLD));
        AtlasData.get(host.server).put(id, PlayerAtlasState.EMPTY.withMarkers(full));
        rightClick(host, 30, 0);
        assertEquals("screen.atlas.marker_limit", host.client.gui.overlayMessage().getString());
        assertEquals(full, AtlasData.get(host.server).get(id).markers());
    }

    @Test
    void shiftRightClickExportsTheChartedTileForOneStoredMap() {
        Host host = new Host();
        UUID id = raiseToCursor(host, 2);
        // Four zoom steps out put the click 64 px right on an uncharted tile, so export is refused
        // before any map is spent.
        for (int i = 0; i < 4; i++) host.scroll(CX, CY, -1);
        rightClick(host, 64, GLFW.GLFW_MOD_SHIFT);
        assertEquals("screen.atlas.export_not_charted", host.client.gui.overlayMessage().getString());
        for (int i = 0; i < 4; i++) host.scroll(CX, CY, 1);

        // At zoom 0 the centre is the player's charted tile (0, 0); the exported filled map
        // carries exactly that tile's colors.
        rightClick(host, 0, GLFW.GLFW_MOD_SHIFT);
        ItemStack map = host.player.getInventory().items.stream().filter(s -> s.is(Items.FILLED_MAP)).findFirst().orElseThrow();
        byte[] tile = AtlasData.get(host.server).get(id).charts().get(tile(0, 0)).mapColorIndices();
        assertArrayEquals(tile, MapItem.getSavedData(map, host.server.overworld()).colors);

        // Of the two stored maps, charting the first tile spent one and the export the other, so a
        // second export finds none and only one filled map exists.
        rightClick(host, 0, GLFW.GLFW_MOD_SHIFT);
        assertEquals("screen.atlas.export_no_maps", host.client.gui.overlayMessage().getString());
        assertEquals(1, host.player.getInventory().items.stream().filter(s -> s.is(Items.FILLED_MAP)).count());
    }

    @Test
    void mapModeLeavesOnToggleOrExternalCloseAndOnlyCursorModeTakesMovementKeys() {
        Host host = new Host();
        equip(host, 0);
        // Toggling without waiting only raises the atlas in walking mode, where movement keys are
        // not taken; the second toggle ends the mode.
        AtlasMapMode.toggle(host.client);
        assertFalse(AtlasMapMode.onCursorMovementKey(new KeyEvent(GLFW.GLFW_KEY_W, 0, 0)));
        AtlasMapMode.toggle(host.client);
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());

        raiseToCursor(host, 0);
        // With the cursor screen open the key binding skips M, so the screen itself closes and
        // ends the mode.
        host.press(GLFW.GLFW_KEY_M, 0);
        assertNull(host.client.screen);
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());

        pressM(host);
        host.tick(41);
        // Closing the cursor screen with Escape also ends the mode.
        host.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(host.client.screen);
        assertEquals(AtlasMapMode.Sub.OFF, AtlasMapMode.sub());
    }

    @Test
    void pickingFallbackMapsTheCentreToThePlayerPlusPanAndScalesWithZoom() {
        Host host = new Host();
        host.move(5.5, -7.5);
        AtlasMapMode.addPanOffset(10, -6);
        // The centre picks the player plus pan, floored: 5.5 + 10 = 15.5 gives 15 and -7.5 - 6 =
        // -13.5 gives -14.
        assertEquals(new HeldMapPicking.Target(15, -14), HeldMapPicking.pick(CX, CY, 427, 240, host.client.player));
        AtlasMapMode.adjustHeldZoom(2);
        // At zoom 2 a held-map pixel spans 4 blocks, so 96 GUI px right is 96 / 1.5 = 64 map px,
        // or 256 blocks.
        assertEquals(new HeldMapPicking.Target(15 + 256, -14), HeldMapPicking.pick(CX + 96, CY, 427, 240, host.client.player));
    }
}
