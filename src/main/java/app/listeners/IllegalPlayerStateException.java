/*
 * Unchecked exception type that adds no members or messages of its own.
 */
package app.listeners;

@Deprecated
public final class IllegalPlayerStateException extends IllegalStateException {
}
