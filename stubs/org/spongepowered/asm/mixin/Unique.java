// Stand-in for the Mixin library: the Unique annotation, declaration only.
package org.spongepowered.asm.mixin;

public @interface Unique {
}
