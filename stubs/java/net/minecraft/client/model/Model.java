/* Stand-in for net.minecraft.client.model.Model: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** A part tree posed from a render state by {@link #setupAnim}. */
public abstract class Model<S> {
    protected final ModelPart root;

    protected Model(ModelPart root) {
        this.root = root;
    }

    public final ModelPart root() {
        return root;
    }

    /** Poses the parts for this state; the base puts every part back to its baked pose. */
    public void setupAnim(S state) {
        resetPose();
    }

    public final void resetPose() {
        root.getAllParts().forEach(ModelPart::resetPose);
    }
}
