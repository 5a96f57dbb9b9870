package dev.evdanex.atlas;

import static dev.evdanex.atlas.ServerJobsTest.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.AtlasData;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.PlayerAtlasState;
import dev.evdanex.atlas.item.AtlasDataComponents;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.network.ExportAtlasTilesC2S;
import dev.evdanex.atlas.service.AtlasService;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/**
 * The cartography table's atlas panel, played through the host. At GUI size 427x240 the panel's
 * map area is centred on (367, 99); with the player at (0, 0) each tile is 24 px and tile (0, 0)
 * spans x 355..378, so tile (tx, tz) is centred on (367 + 24 tx, 99 + 24 tz).
 */
class CartographyTest {
    static final int CX = 367;
    static final int CY = 99;

    static CartographyTableMenu openTable(Host host, UUID id, int maps) {
        ItemStack atlas = new ItemStack(AtlasItems.ATLAS);
        atlas.set(AtlasDataComponents.ATLAS_ID, id);
        AtlasData.get(host.server).put(id, PlayerAtlasState.EMPTY
                .withChart(tile(0, 0), ChartEntry.blankTile(1L)).withChart(tile(1, 0), ChartEntry.blankTile(2L)));
        host.openCartographyTable();
        CartographyTableMenu menu = (CartographyTableMenu) host.player.containerMenu;
        menu.getSlot(0).set(atlas);
        menu.getSlot(1).set(new ItemStack(Items.MAP, maps));
        host.tick(1);
        return menu;
    }

    static void clickAt(Host host, double x, double y) {
        host.click(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT, 0);
        host.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    static List<String> mapNames(Host host) {
        return host.player.getInventory().items.stream().filter(s -> s.is(Items.FILLED_MAP))
                .map(s -> s.get(DataComponents.CUSTOM_NAME).getString()).toList();
    }

    static GuiGraphicsExtractor.Fill fill(Host host, int color) {
        return host.render().fills.stream().filter(f -> f.color() == color).findFirst().orElseThrow();
    }

    @Test
    void panelSelectsChartedTilesAndExportsThemAsNamedMaps() {
        Host host = new Host();
        UUID id = UUID.randomUUID();
        CartographyTableMenu menu = openTable(host, id, 3);
        var widgets = Screens.getWidgets(host.client.screen);
        assertTrue(widgets.get(0) instanceof EditBox);
        Button export = (Button) widgets.get(1);
        assertTrue(ClientAtlasCache.get(id).containsKey(tile(1, 0)));

        clickAt(host, CX, CY);
        clickAt(host, CX + 24, CY);
        clickAt(host, CX - 24, CY);
        host.tick(1);
        assertEquals(List.of(2), export.getMessage().args());
        assertTrue(export.active);

        clickAt(host, 320, 170);
        host.type("Home Base");
        clickAt(host, 320, 190);
        assertEquals(List.of("Home Base [X -64..63, Z -64..63]", "Home Base [X 64..191, Z -64..63]"), mapNames(host));
        assertEquals(1, menu.getSlot(1).getItem().getCount());
        host.tick(1);
        assertEquals(List.of(0), export.getMessage().args());
    }

    @Test
    void exportDedupesTilesCleansTheNameAndNeedsAMapPerTile() {
        Host host = new Host();
        CartographyTableMenu menu = openTable(host, UUID.randomUUID(), 3);
        ClientPlayNetworking.send(new ExportAtlasTilesC2S(List.of(0, 0), List.of(0, 0), "Ho\u0007me "));
        AtlasService.exportSelectedTiles(host.player, List.of(1), List.of(0), "x".repeat(40));
        ClientPlayNetworking.send(new ExportAtlasTilesC2S(List.of(0), List.of(0), "  "));
        assertEquals(List.of("Home [X -64..63, Z -64..63]", "x".repeat(32) + " [X 64..191, Z -64..63]",
                "X -64..63, Z -64..63"), mapNames(host));
        assertTrue(menu.getSlot(1).getItem().isEmpty());

        menu.getSlot(1).set(new ItemStack(Items.MAP, 1));
        ClientPlayNetworking.send(new ExportAtlasTilesC2S(List.of(0, 1), List.of(0, 0), ""));
        assertEquals("screen.atlas.export_not_enough_maps", host.client.gui.overlayMessage().getString());
        assertEquals(1, menu.getSlot(1).getItem().getCount());
        assertEquals(3, mapNames(host).size());

        clickAt(host, CX, CY);
        clickAt(host, CX + 24, CY);
        host.tick(1);
        assertFalse(((Button) Screens.getWidgets(host.client.screen).get(1)).active);
    }

    @Test
    void wheelZoomsAndDragPansThePanelWithoutSelectingAndTheDotMarksThePlayer() {
        Host host = new Host();
        openTable(host, UUID.randomUUID(), 3);
        assertEquals(CX - 1, fill(host, 0xFFFFFFFF).x0());

        clickAt(host, CX, CY);
        int selected = 0x5532CD32;
        assertEquals(CX - 12, fill(host, selected).x0());
        host.scroll(CX, CY, 1);
        GuiGraphicsExtractor.Fill zoomed = fill(host, selected);
        assertEquals(32, zoomed.x1() - zoomed.x0());

        host.click(CX, CY, GLFW.GLFW_MOUSE_BUTTON_LEFT, 0);
        host.mouseTo(CX + 30, CY);
        host.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        assertEquals(zoomed.x0() + 30, fill(host, selected).x0());
        assertEquals(1, host.render().fills.stream().filter(f -> f.color() == selected).count());
    }
}
