/* Stand-in for net.minecraft.client.model.Model: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model;

public abstract class Model<S> { }
