/* Stand-in for net.minecraft.network.syncher.EntityDataSerializers: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() { };
}
