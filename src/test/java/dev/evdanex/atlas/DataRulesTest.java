/*
 * Checks rules that need no play-through: ChartKey text encoding round-trips and rejects malformed
 * text, a ChartEntry of the wrong length reads as blank, and consumeEmptyMap leaves an atlas
 * without stored maps unchanged.
 */
package dev.evdanex.atlas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.item.AtlasItems;
import dev.evdanex.atlas.service.AtlasService;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Host;

class DataRulesTest {
    @Test
    void chartKeyEncodeAndParseAgree() {
        ChartKey key = new ChartKey(new ChunkPos(-3, 17), Level.NETHER, 2);
        // The encoded form is dimension id, '@', chunk x and z split by a comma, then ':' and the
        // last field, so negative coordinates survive the round trip.
        assertEquals("minecraft:the_nether@-3,17:2", ChartKey.encode(key));
        assertEquals(key, ChartKey.parse(ChartKey.encode(key)));
    }

    /**
     * Each string breaks one part of that form: no '@', no ':' suffix, no comma between the
     * coordinates, a dimension id with a capital and a space, a non-numeric x, and a non-numeric
     * suffix.
     */
    @ParameterizedTest
    @ValueSource(strings = {"minecraft:overworld1,2:0", "minecraft:overworld@1,2", "minecraft:overworld@12:0",
            "Bad Dim@1,2:0", "minecraft:overworld@x,2:0", "minecraft:overworld@1,2:z"})
    void malformedChartKeyIsRefused(String text) {
        assertThrows(IllegalArgumentException.class, () -> ChartKey.parse(text));
    }

    @Test
    void chartEntryOfTheWrongLengthIsBlank() {
        // Two bytes is not EXPECTED_LENGTH, so the entry reports an all-zero array of the expected
        // length instead of the bytes given.
        assertArrayEquals(new byte[ChartEntry.EXPECTED_LENGTH], new ChartEntry(new byte[] {5, 6}, 1L).mapColorIndices());
    }

    @Test
    void consumeEmptyMapTakesNothingWithoutAStoredMap() {
        // Constructing the host registers the atlas item before the stack below is made; the
        // instance is not used.
        new Host();
        ItemStack atlas = new ItemStack(AtlasItems.ATLAS);
        assertFalse(AtlasService.consumeEmptyMap(atlas));
        ItemContainerContents books = ItemContainerContents.fromItems(List.of(new ItemStack(Items.BOOK, 2)));
        atlas.set(DataComponents.CONTAINER, books);
        // A container holding only books has no map to take, and the component stays equal to what
        // was set.
        assertFalse(AtlasService.consumeEmptyMap(atlas));
        assertEquals(books, atlas.get(DataComponents.CONTAINER));
    }
}
