package app.typed;

/**
 * Combines a {@link TypedKey} and a {@link TypedValue2} in one type.
 */
public interface TypedPair<T, R> extends TypedKey<T>, TypedValue2<R> {

}
