package za.co.weldedor.nerocreatures.entity.tame;

/** What an owner has told a tamed creature to do. */
public enum PetCommand {
    /** Follow the owner around. */
    FOLLOW,
    /** Sit where it is. */
    SIT,
    /** Stand and stay where it is. */
    STAY
}
