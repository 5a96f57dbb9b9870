// Stand-in for the Mixin library: the At annotation, declaration only.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";
}
