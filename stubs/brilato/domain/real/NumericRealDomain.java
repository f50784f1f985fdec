/*
 * Stand-in for the platform's NumericRealDomain (brilato.domain.real), which cannot be had here:
 * only the members this plug-in calls.
 */
package brilato.domain.real;

import brilato.domain.Domain;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The real numbers in [min, max].
 */
public class NumericRealDomain extends Domain {

	private float min;
	private float max;

	/**
	 * @param id  Id of the domain.
	 * @param min Lowest value.
	 * @param max Highest value.
	 */
	public NumericRealDomain(String id, float min, float max) {
		super(id);
		this.min = min;
		this.max = max;
	}

	@Override
	public Float createDataRandom() {
		return min + ThreadLocalRandom.current().nextFloat() * (max - min);
	}
}
