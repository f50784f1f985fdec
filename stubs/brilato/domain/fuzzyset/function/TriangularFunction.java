/*
 * Stand-in for the platform's triangular membership function of a label, which cannot be had here:
 * only the members this plug-in and the other stand-ins call.
 */
package brilato.domain.fuzzyset.function;

/**
 * The triangle (a, b, c) over [0, 1]: 0 out of [a, c], 1 at b.
 */
public class TriangularFunction {

	private double a;
	private double b;
	private double c;

	/**
	 * @param a Left end.
	 * @param b Peak.
	 * @param c Right end.
	 */
	public TriangularFunction(double a, double b, double c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	/**
	 * @return The centroid of the triangle, (a + b + c) / 3.
	 */
	public double centroid() {
		return (a + b + c) / 3;
	}

	/**
	 * @param x A value in [0, 1].
	 * @return Membership degree of x.
	 */
	public double getMembershipValue(double x) {
		if (x < a || x > c) {
			return 0;
		}
		if (x == b) {
			return 1;
		}
		return x < b ? (x - a) / (b - a) : (c - x) / (c - b);
	}
}
