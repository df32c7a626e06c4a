package za.co.weldedor.nerocreatures.entity.alpha;

/**
 * One entry of an alpha drop table: an item id, the stack count, and the
 * {@code weight} used when a table with several entries picks one of them.
 */
public record AlphaDrop(String item, int count, int weight) {
}
