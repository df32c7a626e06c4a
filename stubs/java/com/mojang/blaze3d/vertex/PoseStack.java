/* Stand-in for com.mojang.blaze3d.vertex.PoseStack: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; the top one applies to what is submitted next. */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    public void pushPose() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    public void rotate(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** A copy of the current transform. */
    public Matrix4f last() {
        // The game's last() returns the live Pose, which includes a normal matrix. This returns
        // only a detached copy of the matrix.
        return new Matrix4f(stack.peek());
    }
}
