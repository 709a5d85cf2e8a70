package cache;

/**
 * MainActivity's content cache holder; MainActivity only creates it.
 */
public final class ContentCache {
}
