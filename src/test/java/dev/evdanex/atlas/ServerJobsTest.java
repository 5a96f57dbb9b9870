/*
 * Tests charting, storage, the equip slot and saving by driving the host and then comparing the
 * server's AtlasData with the client's ClientAtlasCache. Its static helpers tile, equip, id and
 * GREEN are shared with the map mode and cartography tests. equip goes through AtlasSlot, which is
 * where a fresh atlas receives its id, so tests take the id only after equipping.
 */
package dev.evdanex.atlas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.AtlasData;
import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.data.PlayerAtlasState;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.menu.AtlasStorageMenu;
import dev.evdanex.atlas.network.ToggleAtlasMarkerC2S;
import dev.evdanex.atlas.screen.AtlasScreen;
import dev.evdanex.atlas.service.AtlasService;
import dev.evdanex.atlas.slot.AtlasSlot;
import dev.evdanex.atlas.slot.AtlasSlotAccess;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Crafting, the equip slot, storage, charting with its sync, and persistence, played through the host. */
class ServerJobsTest {
    /**
     * Surface color byte that tests make every column return.
     */
    static final byte GREEN = 30;

    static ChartKey tile(int x, int z) {
        // Surface chart key of tile (x, z) in the overworld; tile (1, 0) covers blocks x 64..191,
        // as the exported map names show.
        return ChartKey.ofSurface(new ChunkPos(x, z), Level.OVERWORLD);
    }

    /** Equips a new atlas through the inventory's atlas slot, holding {@code maps} empty maps. */
    static ItemStack equip(Host host, int maps) {
        ItemStack atlas = new ItemStack(AtlasItems.ATLAS);
        if (maps > 0) atlas.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.MAP, maps))));
        // Setting the stack through the slot stamps a fresh atlas id in place of the sentinel.
        new AtlasSlot(host.player, 77, 44).set(atlas);
        return atlas;
    }

    static UUID id(ItemStack atlas) {
        return atlas.get(AtlasDataComponents.ATLAS_ID);
    }

    static void shiftM(Host host) {
        // Left shift is held so the sneak key reads down, which turns the M press into a storage
        // request; the tick lets the binding consume the click.
        host.press(GLFW.GLFW_KEY_LEFT_SHIFT, 0);
        host.press(GLFW.GLFW_KEY_M, GLFW.GLFW_MOD_SHIFT);
        host.tick(1);
        host.release(GLFW.GLFW_KEY_M);
        host.release(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    @Test
    void craftingStampsAFreshIdAndSeedsStateAtTheCraftersChunk() {
        Host host = new Host();
        // Position (100, 200) is chunk (6, 12), since 100 / 16 = 6.25 and 200 / 16 = 12.5 round
        // down to 6 and 12.
        host.move(100, 200);
        host.player.getInventory().add(new ItemStack(Items.BOOK));
        host.player.getInventory().add(new ItemStack(Items.COMPASS));
        ItemStack atlas = host.craft(Atlas.id("atlas"));
        assertNotEquals(AtlasItems.SENTINEL_ATLAS_ID, id(atlas));
        PlayerAtlasState state = AtlasData.get(host.server).get(id(atlas));
        assertEquals(Optional.of(new ChunkPos(6, 12)), state.pendingInitialChartChunkPos());
        assertEquals(Optional.of(Level.OVERWORLD), state.pendingInitialChartDimension());
        // The book and compass are spent as ingredients.
        assertFalse(host.player.getInventory().items.stream().anyMatch(s -> s.is(Items.BOOK) || s.is(Items.COMPASS)));

        // A stack that already has a real id keeps it when crafted, and its state stays the shared
        // EMPTY instance, so no pending chunk is seeded for it.
        UUID kept = UUID.randomUUID();
        ItemStack named = new ItemStack(AtlasItems.ATLAS);
        named.set(AtlasDataComponents.ATLAS_ID, kept);
        AtlasItems.ATLAS.onCraftedBy(named, host.player);
        assertEquals(kept, id(named));
        assertSame(PlayerAtlasState.EMPTY, AtlasData.get(host.server).get(kept));
    }

    @Test
    void atlasSlotTakesOnlyAtlasesAndKeepsItThroughRespawn() {
        Host host = new Host();
        AtlasSlot slot = new AtlasSlot(host.player, 77, 44);
        assertFalse(slot.mayPlace(new ItemStack(Items.MAP)));
        ItemStack atlas = equip(host, 0);
        assertTrue(slot.mayPlace(atlas));
        assertNotEquals(AtlasItems.SENTINEL_ATLAS_ID, id(atlas));
        assertSame(atlas, slot.getItem());

        // The equipped atlas survives respawn with the same id.
        host.respawn();
        assertEquals(id(atlas), id(AtlasSlotAccess.getEquippedAtlas(host.player)));

        // Setting a non-atlas through the access leaves the slot empty.
        AtlasSlotAccess.setEquippedAtlas(host.player, new ItemStack(Items.MAP));
        assertTrue(AtlasSlotAccess.getEquippedAtlas(host.player).isEmpty());
    }

    @Test
    void shiftMOpensStorageThatKeepsOnlyMapsInTheAtlas() {
        Host host = new Host();
        ItemStack atlas = equip(host, 0);
        PlayerAtlasState state = PlayerAtlasState.EMPTY;
        // Two hundred tiles along row z 4, all of which must reach the client cache when storage
        // opens.
        for (int x = 0; x < 200; x++) state = state.withChart(tile(x, 4), new ChartEntry(null, 5L));
        AtlasData.get(host.server).put(id(atlas), state);
        host.player.getInventory().setItem(9, new ItemStack(Items.MAP, 3));
        host.player.getInventory().setItem(10, new ItemStack(Items.BOOK));

        shiftM(host);
        AtlasStorageMenu menu = assertInstanceOf(AtlasStorageMenu.class, host.player.containerMenu);
        assertInstanceOf(AtlasScreen.class, host.client.screen);
        assertTrue(ClientAtlasCache.get(id(atlas)).containsKey(tile(3, 4)));
        assertEquals(200, ClientAtlasCache.get(id(atlas)).size());

        // Quick-moving the three maps from slot 9 stores them in the atlas; the book in slot 10 is
        // refused and stays, and exactly three maps can then be taken back out.
        menu.quickMoveStack(host.player, 9);
        assertTrue(host.player.getInventory().getItem(9).isEmpty());
        assertSame(ItemStack.EMPTY, menu.quickMoveStack(host.player, 10));
        assertTrue(host.player.getInventory().getItem(10).is(Items.BOOK));
        for (int i = 0; i < 3; i++) assertTrue(AtlasService.consumeEmptyMap(atlas));
        assertFalse(AtlasService.consumeEmptyMap(atlas));
    }

    @Test
    void walkingChartsEachNewTileForOneMapAndSyncsItsDelta() {
        Host host = new Host();
        host.server.overworld().surfaceColor = (x, z) -> GREEN;
        ItemStack atlas = equip(host, 2);
        UUID id = id(atlas);
        host.move(5, 5);
        host.tick(10);
        byte[] colors = AtlasData.get(host.server).get(id).charts().get(tile(0, 0)).mapColorIndices();
        // Block (5, 5) lands at row 64 + 5 and column 64 + 5 (index 8901) of tile (0, 0), whose
        // pixel 64 is block 0.
        assertEquals(GREEN, colors[(64 + 5) * 128 + 64 + 5]);
        assertEquals(0, colors[0]);
        assertArrayEquals(colors, ClientAtlasCache.get(id).get(tile(0, 0)).mapColorIndices());

        // Block (-20, 30) stays in tile (0, 0) at no extra cost; block 130 is in tile (1, 0) and
        // takes the second map; block 260 would start tile (2, 0), but no map is left, so two
        // charts remain.
        host.move(-20, 30);
        host.tick(10);
        host.move(130, 0);
        host.tick(10);
        host.move(260, 0);
        host.tick(10);
        var charts = AtlasData.get(host.server).get(id).charts();
        assertEquals(2, charts.size());
        assertTrue(charts.containsKey(tile(1, 0)));
        assertEquals(GREEN, charts.get(tile(0, 0)).mapColorIndices()[(64 + 30) * 128 + 64 - 20]);
        assertFalse(AtlasService.consumeEmptyMap(atlas));

        // Even with a map stored again and storage opened by Shift+M, ten more ticks at x 260
        // leave tile (2, 0) uncharted.
        atlas.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.MAP))));
        shiftM(host);
        host.tick(10);
        assertFalse(AtlasData.get(host.server).get(id).hasChart(tile(2, 0)));
    }

    @Test
    void savedAtlasLoadsBackWithTilesMarkersAndPendingChunk() {
        Host host = new Host();
        host.player.getInventory().add(new ItemStack(Items.BOOK));
        host.player.getInventory().add(new ItemStack(Items.COMPASS));
        ItemStack atlas = host.craft(Atlas.id("atlas"));
        atlas.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.MAP))));
        new AtlasSlot(host.player, 77, 44).set(atlas);
        host.tick(10);
        ClientPlayNetworking.send(new ToggleAtlasMarkerC2S(10, -20, 4));
        PlayerAtlasState before = AtlasData.get(host.server).get(id(atlas));

        // Saving and reloading must keep the marker, the pending initial chunk and dimension, and
        // the tile colors as they were.
        host.saveAndReloadWorldData();
        PlayerAtlasState after = AtlasData.get(host.server).get(id(atlas));
        assertEquals(List.of(new AtlasMarker(10, -20, Level.OVERWORLD)), after.markers());
        assertEquals(before.pendingInitialChartChunkPos(), after.pendingInitialChartChunkPos());
        assertEquals(before.pendingInitialChartDimension(), after.pendingInitialChartDimension());
        assertArrayEquals(before.charts().get(tile(0, 0)).mapColorIndices(), after.charts().get(tile(0, 0)).mapColorIndices());
    }
}
