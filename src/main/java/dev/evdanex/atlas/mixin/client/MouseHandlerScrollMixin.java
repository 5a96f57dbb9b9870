package dev.evdanex.atlas.mixin.client;

import dev.evdanex.atlas.mode.AtlasMapMode;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the atlas is raised, the mouse wheel adjusts held-map zoom instead of
 * reaching vanilla's scroll handling. Scrolling up lowers the held zoom,
 * scrolling down raises it; {@link AtlasMapMode#adjustHeldZoom(int)} clamps
 * the range.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerScrollMixin {
    @Inject(method = "onScroll(JDD)V", at = @At("HEAD"), cancellable = true)
    private void atlas$zoomHeldMap(final long window, final double xScroll, final double yScroll, final CallbackInfo ci) {
        if (!AtlasMapMode.isRaised()) {
            return;
        }
        int delta = yScroll > 0.0 ? -1 : (yScroll < 0.0 ? 1 : 0);
        if (delta != 0) {
            AtlasMapMode.adjustHeldZoom(delta);
        }
        ci.cancel();
    }
}
