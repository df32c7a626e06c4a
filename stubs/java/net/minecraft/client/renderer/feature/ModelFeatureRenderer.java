/* Stand-in for net.minecraft.client.renderer.feature.ModelFeatureRenderer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static record CrumblingOverlay(int progress) { }
}
