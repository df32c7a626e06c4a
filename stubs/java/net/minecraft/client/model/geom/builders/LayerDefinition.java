/* Stand-in for net.minecraft.client.model.geom.builders.LayerDefinition: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh with its texture size, baked into a fresh part tree on each {@link #bakeRoot}. */
public record LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) {
    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, textureWidth, textureHeight);
    }

    public ModelPart bakeRoot() {
        // Unlike the game, which bakes its parts against the layer's texture size, this stub bakes
        // without using textureWidth or textureHeight.
        return mesh.getRoot().bake();
    }
}
