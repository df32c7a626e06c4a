package za.co.weldedor.nerocreatures.item;

import org.jetbrains.annotations.Nullable;

/**
 * The capture-or-release decision of the Companion Pod, pure and pluggable.
 *
 * <p>Nothing here touches the live game: {@link Target} reads and removes the
 * aim target, {@link Spawner} puts a stored snapshot back into the world, and
 * {@link Pod} holds it in between.
 */
public final class CaptureFlow {

    /** The pod's contents and its held/single invariants. */
    public interface Pod<S> {
        boolean heldAndSingle();
        boolean filled();
        @Nullable S contents();
        void fill(S animal);
        void empty();
    }

    /** The aim target: present, snapshotted, removed. */
    public interface Target<S> {
        boolean present();
        /** The captured form, or null if this target can't be caught. */
        @Nullable S snapshot();
        /** Remove the target from the world. False = removal failed. */
        boolean remove();
    }

    /** Spawns a stored snapshot back into the world. */
    public interface Spawner<S> {
        /** False if the snapshot could not be spawned. */
        boolean spawn(S snapshot);
    }

    /**
     * GONE covers an absent target, an uncatchable one and a failed removal.
     */
    public enum Outcome { CAPTURED, RELEASED, POD_REFUSED, GONE, KEPT }

    private CaptureFlow() {}

    /**
     * Capture the target into an empty, held, single pod. If the target can't
     * be removed the pod is emptied again.
     */
    public static <S> Outcome capture(Pod<S> pod, Target<S> target) {
        // Refusal is checked before the target is touched, so a filled or unheld pod never
        // snapshots or removes anything.
        if (!pod.heldAndSingle() || pod.filled()) return Outcome.POD_REFUSED;
        if (!target.present()) return Outcome.GONE;
        S snapshot = target.snapshot();
        if (snapshot == null) return Outcome.GONE;
        // The pod is filled before the target is removed. A failed removal then only needs the pod
        // emptied, and the animal is never left in neither place.
        pod.fill(snapshot);
        if (!target.remove()) {
            pod.empty();
            return Outcome.GONE;
        }
        return Outcome.CAPTURED;
    }

    /**
     * Release the pod's contents. An empty or unheld pod is refused; if the
     * spawn fails the pod keeps its contents.
     */
    public static <S> Outcome release(Pod<S> pod, Spawner<S> spawner) {
        if (!pod.heldAndSingle() || !pod.filled()) return Outcome.POD_REFUSED;
        S snapshot = pod.contents();
        // A pod reporting filled but holding null contents is left as it is.
        if (snapshot == null) return Outcome.KEPT;
        if (!spawner.spawn(snapshot)) return Outcome.KEPT; // pod keeps it
        // The pod is emptied only after a successful spawn, so a failed spawn loses nothing.
        pod.empty();
        return Outcome.RELEASED;
    }
}
