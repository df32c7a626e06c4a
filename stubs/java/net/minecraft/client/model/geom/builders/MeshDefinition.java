/* Stand-in for net.minecraft.client.model.geom.builders.MeshDefinition: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model.geom.builders;

import java.util.List;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }
}
