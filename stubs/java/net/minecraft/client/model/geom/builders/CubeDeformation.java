/* Stand-in for net.minecraft.client.model.geom.builders.CubeDeformation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model.geom.builders;

/** How far a cube is inflated on every side, in pixels. */
public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0);
}
