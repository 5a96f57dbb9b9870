// Stand-in for the Mixin library: the Mixin annotation, declaration only (no mixin is applied here).
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
