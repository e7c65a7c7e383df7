package dispatch;

/**
 * Observer of product models.
 */
public interface ProductModelObserver {
}
