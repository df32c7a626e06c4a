/* Stand-in for com.mojang.math.Axis: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that turns angles into quaternions. */
@FunctionalInterface
public interface Axis {
    Axis YP = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
