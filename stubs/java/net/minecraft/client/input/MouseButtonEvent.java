/* Stand-in for net.minecraft.client.input.MouseButtonEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) { }
