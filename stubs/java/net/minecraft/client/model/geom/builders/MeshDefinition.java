/* Stand-in for net.minecraft.client.model.geom.builders.MeshDefinition: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.model.geom.builders;

public class MeshDefinition { }
