/* Stand-in for net.minecraft.world.DifficultyInstance: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

/** The difficulty at a place and time; the stand-in's is the world's difficulty everywhere. */
public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
