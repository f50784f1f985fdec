/*
 * Stand-in for the platform's ValueForcer (brilato.valueforcer), which cannot be had here: only the
 * members this plug-in calls.
 */
package brilato.valueforcer;

/**
 * Checks of arguments, each throwing IllegalArgumentException when it fails.
 */
public class ValueForcer {

	/**
	 * @param value Value that must not be negative.
	 */
	public static void notNegative(int value) {
		if (value < 0) {
			throw new IllegalArgumentException("Negative value: " + value);
		}
	}

	/**
	 * @param value Value that must be in [min, max].
	 * @param min   Lowest value allowed.
	 * @param max   Highest value allowed.
	 */
	public static void notOutOfRange(int value, int min, int max) {
		if (value < min || value > max) {
			throw new IllegalArgumentException("Value " + value + " out of [" + min + ", " + max + "]");
		}
	}

	/**
	 * @param value Value that must not be null.
	 */
	public static void notNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Null value");
		}
	}
}
