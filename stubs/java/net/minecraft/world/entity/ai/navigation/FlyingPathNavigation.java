/* Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation extends PathNavigation { }
