/*
 * Starting the host runs registration: the atlas item resolves by its id to the same instance as
 * AtlasItems.ATLAS, and the Tools and Utilities creative tab lists it.
 */
package dev.evdanex.atlas;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evdanex.atlas.item.AtlasItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

import standin.Host;

class StartTest {
    @Test
    void startRegistersTheAtlasAndListsItInToolsAndUtilities() {
        Host host = new Host();
        assertSame(AtlasItems.ATLAS, BuiltInRegistries.ITEM.getValue(Atlas.id("atlas")));
        assertTrue(host.creativeTab(CreativeModeTabs.TOOLS_AND_UTILITIES).contains(AtlasItems.ATLAS));
    }
}
