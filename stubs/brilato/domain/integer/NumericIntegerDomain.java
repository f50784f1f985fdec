/*
 * Stand-in for the platform's NumericIntegerDomain (brilato.domain.integer), which cannot be had
 * here: only the members this plug-in calls.
 */
package brilato.domain.integer;

import brilato.domain.Domain;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The integers in [min, max].
 */
public class NumericIntegerDomain extends Domain {

	private int min;
	private int max;

	/**
	 * @param id  Id of the domain.
	 * @param min Lowest value.
	 * @param max Highest value.
	 */
	public NumericIntegerDomain(String id, int min, int max) {
		super(id);
		this.min = min;
		this.max = max;
	}

	@Override
	public Integer createDataRandom() {
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}
}
