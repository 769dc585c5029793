package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's MatrixStack (intermediary class_4587): a stack of pose matrices on JOML. */
public class class_4587 {

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    /** Pushes a copy of the top entry. */
    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().pose))); }

    /** Pops the top entry. */
    public void method_22909() { stack.pop(); }

    /** The top entry. */
    public class_4665 method_23760() { return stack.peek(); }

    /** Scales the top entry. */
    public void method_22905(float x, float y, float z) { stack.peek().pose.scale(x, y, z); }

    public void translate(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }

    /** Stand-in for MatrixStack.Entry (intermediary class_4665). */
    public static final class class_4665 {

        private final Matrix4f pose;

        private class_4665(Matrix4f pose) { this.pose = pose; }

        /** Its pose matrix. */
        public Matrix4f method_23761() { return pose; }
    }
}
