package dev.evdanex.atlas.service;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.data.AtlasData;
import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.data.PlayerAtlasState;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.menu.AtlasStorageMenu;
import dev.evdanex.atlas.network.AtlasChunkDeltaS2C;
import dev.evdanex.atlas.network.AtlasFullSyncS2C;
import dev.evdanex.atlas.network.ExportAtlasTilesC2S;
import dev.evdanex.atlas.slot.AtlasSlotAccess;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Stateless façade over the chart-building pipeline.
 *
 * <p>Responsibilities:
 * <ol>
 *   <li><b>Craft</b>: {@link #onAtlasCrafted} assigns the atlas UUID and
 *       seeds initial state at the crafter's chunk position.</li>
 *   <li><b>Sample</b>: {@link #chartTileProgressive} consumes one empty map
 *       from the atlas's stored items on the first visit to a tile and
 *       re-renders the tile through {@link VanillaTileSampler} on every
 *       visit.</li>
 *   <li><b>Read-back</b>: {@link #openStorageMenu}, {@link #sendFullChartSync},
 *       {@link #requestSync}, {@link #toggleMarker}, {@link #exportTileFromView},
 *       and {@link #exportSelectedTiles} hand the atlas's chart state to the
 *       client and handle client-originated requests — marker toggles and
 *       map export.</li>
 * </ol>
 */
public final class AtlasService {

    /** Fill radius in blocks passed to the tile sampler. */
    public static final int TILE_FILL_RADIUS = 48;

    /** Max number of markers a single atlas can hold. Placing past this shows an overlay message instead. */
    public static final int MAX_MARKERS = 20;

    private AtlasService() {
    }

    // -----------------------------------------------------------------
    // Crafting lifecycle
    // -----------------------------------------------------------------

    /**
     * Assigns a fresh atlas UUID to the crafted stack and creates a
     * {@link PlayerAtlasState} keyed to it, seeded at the crafter's chunk.
     * Stacks that already carry a real (non-sentinel) UUID are left alone.
     */
    public static void onAtlasCrafted(ServerPlayer player, ItemStack atlasStack) {
        // A null result means the stack already has a real id, so its existing state must not be
        // overwritten with a fresh one.
        UUID assignedId = ensureFreshAtlasId(atlasStack);
        if (assignedId == null) {
            Atlas.LOGGER.debug("Atlas crafted with pre-assigned UUID; skipping state init.");
            return;
        }

        AtlasData data = AtlasData.get(player.level().getServer());
        ChunkPos here = player.chunkPosition();
        ResourceKey<Level> dim = player.level().dimension();

        // The new state records the creation time and the crafter's chunk and dimension as its
        // starting point.
        PlayerAtlasState fresh = PlayerAtlasState.initial(
                System.currentTimeMillis(), here, dim);
        data.put(assignedId, fresh);

        Atlas.LOGGER.info("Atlas crafted: id={} player={} chunk={} dim={}",
                assignedId, player.getName().getString(), here, dim.identifier());
    }

    /**
     * Returns a newly generated UUID stamped on this atlas stack. If the
     * stack already carries a non-sentinel UUID, returns {@code null} so the
     * caller skips state init.
     */
    private static UUID ensureFreshAtlasId(ItemStack atlasStack) {
        UUID current = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        // Both a missing id and the sentinel id count as unassigned, so either gets a fresh random
        // UUID stamped on the stack.
        if (current != null && !current.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return null;
        }
        UUID fresh = UUID.randomUUID();
        atlasStack.set(AtlasDataComponents.ATLAS_ID, fresh);
        return fresh;
    }

    // -----------------------------------------------------------------
    // Periodic chart sampling
    // -----------------------------------------------------------------

    /**
     * Charts tile {@code (tileX, tileZ)} for the given atlas by rendering it
     * through vanilla map logic. A tile that has not been charted yet costs
     * one empty map from the atlas's stored items; an existing tile is
     * re-rendered on top of its stored colors.
     *
     * <p>Tiles are 128×128 pixels centred on {@code tileX * 128, tileZ * 128}.
     *
     * @return {@code true} if the tile was newly charted, {@code false} if it
     *         already existed, the dimension is not loaded, or no empty map
     *         was available.
     */
    public static boolean chartTileProgressive(MinecraftServer server,
                                                UUID atlasId,
                                                ItemStack atlasStack,
                                                int tileX, int tileZ,
                                                ResourceKey<Level> dim,
                                                int centerBlockX,
                                                int centerBlockZ,
                                                ServerPlayer player) {
        AtlasData data = AtlasData.get(server);
        PlayerAtlasState state = data.get(atlasId);
        ChartKey key = ChartKey.ofSurface(new ChunkPos(tileX, tileZ), dim);

        ServerLevel level = server.getLevel(dim);
        if (level == null) return false;

        // Decide whether the tile is new before spending anything, so that only first visits
        // consume a map.
        boolean newTile = !state.hasChart(key);
        byte[] tile;
        if (newTile) {
            // Brand-new tile — must spend one blank map to render it.
            if (!consumeEmptyMap(atlasStack)) {
                // With no empty map nothing is rendered, stored or sent, and the tile stays
                // uncharted.
                return false;
            }
            tile = new byte[ChunkColorSampler.TILE_AREA];
            Atlas.LOGGER.info("[chartTile] NEW tile ({},{}) dim={} atlas={} \u2014 1 empty map consumed",
                    tileX, tileZ, dim.identifier(), atlasId);
        } else {
            // Render into a copy so the stored entry's array is not changed in place; the new
            // state is published only through the put below.
            tile = state.charts().get(key).mapColorIndices().clone();
        }

        // The sampler draws the area around the player's block position into the tile array, on
        // top of whatever colors it already holds.
        VanillaTileSampler.fillTileRegion(level, tileX, tileZ, tile, centerBlockX, centerBlockZ, TILE_FILL_RADIUS, player);

        ChartEntry entry = new ChartEntry(tile, System.currentTimeMillis());
        // The state is replaced rather than mutated, with a new timestamp on the entry.
        data.put(atlasId, state.withChart(key, entry));
        // Only the changed tile is sent, not the full chart.
        ServerPlayNetworking.send(player, new AtlasChunkDeltaS2C(atlasId, key, entry));
        // An existing tile still gets re-rendered and sent, but reports false.
        return newTile;
    }

    /**
     * Removes one empty map from the first stored slot holding one. Returns
     * {@code true} if a map was available, {@code false} otherwise.
     */
    public static boolean consumeEmptyMap(ItemStack atlasStack) {
        ItemContainerContents contents = atlasStack.get(DataComponents.CONTAINER);
        if (contents == null) return false;

        // ItemContainerContents is immutable; reconstruct on consume.
        NonNullList<ItemStack> slots = NonNullList.withSize(AtlasStorageMenu.STORAGE_SLOTS, ItemStack.EMPTY);
        // The list is sized to the storage menu's slot count and the stored contents are copied
        // into it.
        contents.copyInto(slots);

        for (int i = 0; i < slots.size(); i++) {
            ItemStack slot = slots.get(i);
            // Only plain empty maps qualify, and the first matching slot in index order pays.
            if (!slot.isEmpty() && slot.is(Items.MAP)) {
                if (slot.getCount() <= 1) {
                    // A last map clears the slot to EMPTY rather than leaving a zero-count stack.
                    slots.set(i, ItemStack.EMPTY);
                } else {
                    slot.shrink(1);
                    slots.set(i, slot);
                }
                // The contents must be rebuilt and set back on the stack, otherwise the consumed
                // map would not be saved.
                atlasStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(slots));
                return true;
            }
        }
        return false;
    }

    // -----------------------------------------------------------------
    // Storage + sync
    // -----------------------------------------------------------------

    /**
     * Opens the atlas storage menu for {@code player} using the currently
     * equipped atlas. Does nothing if no atlas is equipped.
     */
    public static void openStorageMenu(ServerPlayer player) {
        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        if (atlasStack.isEmpty()) {
            return;
        }
        openStorageMenuFor(player, atlasStack);
    }

    /**
     * Opens the atlas storage menu for the given stack and pushes a chart
     * sync so the client overlay is fresh on menu open.
     */
    public static void openStorageMenuFor(ServerPlayer player, ItemStack atlasStack) {
        if (atlasStack == null || atlasStack.isEmpty()) {
            return;
        }
        player.openMenu(AtlasStorageMenu.provider(atlasStack));
        sendFullChartSync(player, atlasStack);
    }

    /** Handles a client sync request — push a fresh {@link AtlasFullSyncS2C}
     *  to the player.
     *
     *  <p>The atlas is resolved from the equipped slot, then the main hand,
     *  then the atlas slot of an open cartography table. */
    public static void requestSync(ServerPlayer player) {
        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        // The equipped stack is only accepted if it really is an atlas item.
        if (atlasStack.isEmpty() || !atlasStack.is(AtlasItems.ATLAS)) {
            // Not equipped: fall back to the main hand, then the cartography
            // table's atlas slot.
            ItemStack mainHand = player.getMainHandItem();
            if (mainHand.is(AtlasItems.ATLAS)) {
                atlasStack = mainHand;
            } else if (player.containerMenu instanceof CartographyTableMenu cartMenu
                    && cartMenu.container.getItem(0).is(AtlasItems.ATLAS)) {
                atlasStack = cartMenu.container.getItem(0);
            } else {
                return;
            }
        }
        sendFullChartSync(player, atlasStack);
    }

    /** Pushes the atlas's full chart + marker state to the player. */
    public static void sendFullChartSync(ServerPlayer player, ItemStack atlasStack) {
        UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        // A missing or sentinel id has no stored state, so nothing is sent.
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return;
        }
        MinecraftServer server = player.level().getServer();
        if (server == null) return;

        PlayerAtlasState state = AtlasData.get(server).get(atlasId);
        ServerPlayNetworking.send(player, new AtlasFullSyncS2C(atlasId, state.charts(), state.markers()));
        Atlas.LOGGER.info("[sendFullChartSync] pushed {} charts + {} markers to {} for atlas {}",
                state.charts().size(), state.markers().size(),
                player.getName().getString(), atlasId);
    }

    // -----------------------------------------------------------------
    // Map markers
    // -----------------------------------------------------------------

    /**
     * Toggles a marker at or near {@code (x, z)} for the player's equipped
     * (or main-hand) atlas. If a marker in the player's current dimension is
     * near {@code (x, z)} (hit radius clamped to 1..64 blocks), it is
     * removed; otherwise a new marker is added at exactly {@code (x, z)}.
     * Markers in other dimensions are left alone.
     *
     * <p>Multiple markers near the click → the closest one wins (by
     * Euclidean distance). Capped at {@link #MAX_MARKERS} per atlas; adding
     * past the cap shows an overlay message and changes nothing.
     */
    public static void toggleMarker(ServerPlayer player, int x, int z, int hitRadius) {
        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        if (atlasStack.isEmpty() || !atlasStack.is(AtlasItems.ATLAS)) {
            ItemStack mainHand = player.getMainHandItem();
            if (!mainHand.is(AtlasItems.ATLAS)) {
                return;
            }
            atlasStack = mainHand;
        }

        UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return;
        }
        MinecraftServer server = player.level().getServer();
        if (server == null) return;

        // The client's radius is clamped, so 0 becomes 1 and 200 becomes 64.
        int radius = Math.max(1, Math.min(64, hitRadius));
        ResourceKey<Level> dim = player.level().dimension();

        AtlasData data = AtlasData.get(server);
        PlayerAtlasState state = data.get(atlasId);

        AtlasMarker nearest = null;
        // Any first hit beats this start value.
        long nearestDistSq = Long.MAX_VALUE;
        for (AtlasMarker m : state.markers()) {
            if (!dim.equals(m.dim())) continue;
            if (m.isNear(x, z, radius)) {
                // Distances are computed in long so squaring block differences cannot overflow
                // int.
                long dx = m.x() - x;
                long dz = m.z() - z;
                long distSq = dx * dx + dz * dz;
                // The strict comparison means that on a tie the marker earlier in the list wins.
                if (distSq < nearestDistSq) {
                    nearestDistSq = distSq;
                    nearest = m;
                }
            }
        }

        List<AtlasMarker> next = new ArrayList<>(state.markers());
        if (nearest != null) {
            // This removes the first list element equal to the chosen marker.
            next.remove(nearest);
            Atlas.LOGGER.info("[toggleMarker] removed marker ({}, {}) dim={} atlas={}",
                    nearest.x(), nearest.z(), dim.identifier(), atlasId);
        } else {
            // The cap applies only to adding, so removing a marker is always allowed, even when
            // the atlas is at the limit.
            if (next.size() >= MAX_MARKERS) {
                player.sendOverlayMessage(Component.translatable("screen.atlas.marker_limit"));
                return;
            }
            next.add(new AtlasMarker(x, z, dim));
            Atlas.LOGGER.info("[toggleMarker] placed marker ({}, {}) dim={} atlas={} ({}/{})",
                    x, z, dim.identifier(), atlasId, next.size(), MAX_MARKERS);
        }

        // Store the new list before syncing so the sync reads it.
        data.put(atlasId, state.withMarkers(next));
        // Push the new list so the overlay redraws immediately.
        sendFullChartSync(player, atlasStack);
    }

    /**
     * Handles a single-tile export request — gives the player a vanilla map
     * of the charted tile containing {@code (x, z)}, built with
     * {@link AtlasMapExport#exportTile}. Costs one empty map from the
     * atlas's stored items; the map is dropped if the inventory is full.
     *
     * <p>The atlas is resolved from the equipped slot or the main hand.
     */
    public static void exportTileFromView(ServerPlayer player, int x, int z) {
        ItemStack atlasStack = AtlasSlotAccess.getEquippedAtlas(player);
        if (atlasStack.isEmpty() || !atlasStack.is(AtlasItems.ATLAS)) {
            ItemStack mainHand = player.getMainHandItem();
            if (!mainHand.is(AtlasItems.ATLAS)) {
                return;
            }
            atlasStack = mainHand;
        }

        UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!AtlasMapExport.isCharted(serverLevel, atlasId, x, z)) {
            player.sendOverlayMessage(Component.translatable("screen.atlas.export_not_charted"));
            return;
        }

        // Paid from the atlas's own map storage; an uncharted click (above)
        // costs nothing.
        if (!consumeEmptyMap(atlasStack)) {
            player.sendOverlayMessage(Component.translatable("screen.atlas.export_no_maps"));
            return;
        }

        ItemStack map = AtlasMapExport.exportTile(serverLevel, atlasId, x, z);
        if (map.isEmpty()) {
            return;
        }
        // If the inventory cannot take the whole stack, the map is dropped at the player instead.
        if (!player.getInventory().add(map)) {
            player.drop(map, false);
        }
        Atlas.LOGGER.info("[exportTile] gave map of tile around ({}, {}) dim={} to {} (atlas {})",
                x, z, serverLevel.dimension().identifier(),
                player.getName().getString(), atlasId);
    }

    /**
     * Handles a batch export request from the cartography table. Each
     * charted tile in {@code xs}/{@code zs} (at most 64, duplicates removed)
     * becomes its own vanilla map, named {@code <name> [X a..b, Z c..d]}.
     * An empty/blank {@code rawName} leaves just the range. Uncharted tiles
     * are skipped.
     *
     * <p>The table's payment slot (index {@code 1}) must hold at least as
     * many empty maps as there are charted tiles; one map is consumed per
     * tile. If nothing is charted or payment is short, an overlay message is
     * shown and nothing is produced.
     */
    public static void exportSelectedTiles(ServerPlayer player,
                                           List<Integer> xs, List<Integer> zs,
                                           String rawName) {
        if (!(player.containerMenu instanceof CartographyTableMenu menu)) {
            return;
        }
        ItemStack atlasStack = menu.container.getItem(0);
        if (!atlasStack.is(AtlasItems.ATLAS)) {
            return;
        }

        UUID atlasId = atlasStack.get(AtlasDataComponents.ATLAS_ID);
        if (atlasId == null || atlasId.equals(AtlasItems.SENTINEL_ATLAS_ID)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Resolve + validate every requested tile up front, deduping on the
        // packed (tileX, tileZ) — a duplicate click must not pull two blank
        // maps for one tile.
        int n = Math.min(Math.min(xs.size(), zs.size()), ExportAtlasTilesC2S.MAX_TILES);
        LinkedHashSet<Long> tiles = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            int tx = xs.get(i);
            int tz = zs.get(i);
            // Tile indices are converted to the block coordinate of the tile centre before the
            // charted check.
            if (AtlasMapExport.isCharted(serverLevel, atlasId, tx * ChunkColorSampler.TILE_LEN, tz * ChunkColorSampler.TILE_LEN)) {
                // tx goes in the high 32 bits and tz is masked to the low 32 so a negative tz
                // cannot sign-extend over tx. For example, tx=1 and tz=-1 pack to
                // 0x00000001_FFFFFFFF. The set keeps the order of the requests.
                tiles.add(((long) tx << 32) | (tz & 0xFFFFFFFFL));
            }
        }
        if (tiles.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("screen.atlas.export_not_charted"));
            return;
        }

        // Payment — required. Check the table's map slot and only touch it
        // once we know it covers every tile.
        ItemStack payment = menu.container.getItem(1);
        // The count is checked before anything is removed, so a short payment leaves the slot
        // untouched.
        if (!payment.is(Items.MAP) || payment.getCount() < tiles.size()) {
            player.sendOverlayMessage(Component.translatable("screen.atlas.export_not_enough_maps", tiles.size()));
            return;
        }
        // One map is taken per distinct charted tile.
        menu.container.removeItem(1, tiles.size());

        // A null name becomes empty, and control characters are stripped before trimming.
        String name = rawName == null ? "" : rawName.replaceAll("\\p{Cntrl}", "").trim();
        // The name is truncated after cleaning, so the limit counts visible characters.
        if (name.length() > ExportAtlasTilesC2S.MAX_NAME) {
            name = name.substring(0, ExportAtlasTilesC2S.MAX_NAME);
        }

        int given = 0;
        for (long packed : tiles) {
            // The arithmetic shift restores a signed tx, and the int cast keeps the low 32 bits,
            // giving back a negative tz.
            int tx = (int) (packed >> 32);
            int tz = (int) packed;

            ItemStack map = AtlasMapExport.exportTile(
                    serverLevel, atlasId, tx * ChunkColorSampler.TILE_LEN, tz * ChunkColorSampler.TILE_LEN);
            if (map.isEmpty()) {
                // A tile that yields no map gets no name and is not counted.
                continue;
            }
            // A tile is centred on tileX*128, so it spans -64 .. +63 around it.
            int x0 = tx * ChunkColorSampler.TILE_LEN - 64;
            // With a TILE_LEN of 128, tx=1 gives X 64..191 and tx=-1 gives X -192..-65.
            int x1 = tx * ChunkColorSampler.TILE_LEN + 63;
            int z0 = tz * ChunkColorSampler.TILE_LEN - 64;
            int z1 = tz * ChunkColorSampler.TILE_LEN + 63;
            String range = "X " + x0 + ".." + x1 + ", Z " + z0 + ".." + z1;
            String label = name.isEmpty() ? range : name + " [" + range + "]";
            map.set(DataComponents.CUSTOM_NAME, Component.literal(label));
            if (!player.getInventory().add(map)) {
                player.drop(map, false);
            }
            // This counts every map handed out, including ones dropped on the ground.
            given++;
        }

        serverLevel.playSound(null, player.blockPosition(),
                SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.BLOCKS, 1.0f, 1.0f);
        Atlas.LOGGER.info("[exportTiles] gave {} maps (name='{}') to {} (atlas {})",
                given, name, player.getName().getString(), atlasId);
    }
}
