/* Stand-in for net.minecraft.world.entity.AgeableMob: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A mob that grows up. Its age counts toward zero every tick: below zero it is a baby, above zero an adult
 * that has just bred and must wait.
 */
public abstract class AgeableMob extends PathfinderMob {
    /** How long a newborn stays a baby. */
    public static final int BABY_START_AGE = -24000;
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** The baby of this mob and {@code partner}, or null when they have none. */
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        // Only stores the age here; the game also syncs the baby flag to clients and calls
        // ageBoundaryReached when the age crosses zero.
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_START_AGE : 0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide() && age != 0) setAge(age < 0 ? age + 1 : age - 1);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setAge(input.getIntOr("Age", 0));
    }
}
