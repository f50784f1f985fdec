package brilato.decisionmatrix.ranking;

import brilato.structure.Structure;
import brilato.structure.ranking.AlternativeRanking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents the arithmetic mean ranking
 *
 */

public class ArithmeticMeanRanking extends DecisionMatrixDominanceRanking {

	/**
	 * Creates a new object ArithmeticMeanRanking
	 * 
	 * @param collectiveExpert collective Expert used to compute the dominance
	 *                         values and the ranking
	 */
	public ArithmeticMeanRanking(Structure collectiveExpert) {
		// The superclass has already averaged each alternative into row 0 of cm.
		super(collectiveExpert);
		computeDominanceValues();
		computeRanking();
	}

	/**
	 * This function is used to compute the degree of dominance of the alternatives
	 * using the arithmetic mean
	 */
	private void computeDominanceValues() {
		for (int i = 0; i < numberOfAlternatives; i++) {
			// Reads row 0 only; if missing values were detected, this is the initial 0.0.
			values[i] = (Float) cm.getValue(0, i);
		}
	}

	/**
	 * This function is used to compute the ranking of the alternatives
	 */
	private void computeRanking() {
		List<Float> sortedValues = new ArrayList<>();
		for (int alt = 0; alt < values.length; alt++) {
			sortedValues.add(values[alt]);
		}

		// Sorted descending so index 0 holds the best value and gets position 1.
		Collections.sort(sortedValues);
		Collections.reverse(sortedValues);

		for (int i = 0; i < numberOfAlternatives; i++) {

			Float value = values[i];
			// search position
			for (int j = 0; j < sortedValues.size(); j++) {
				// Compares Float objects by reference, not by value.
				if (value == sortedValues.get(j)) {
					// Ties add one entry per equal value, so alternativesRanking can hold more
					// than numberOfAlternatives entries.
					AlternativeRanking alternativeRanking = new AlternativeRanking(j + 1, value);
					alternativesRanking.add(alternativeRanking);
				}
			}
		}
	}

}
