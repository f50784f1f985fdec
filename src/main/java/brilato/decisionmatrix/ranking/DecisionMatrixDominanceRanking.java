package brilato.decisionmatrix.ranking;

import brilato.ase.RunnableScript;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.decisionmatrix.addon.E4DIAddon;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.structure.ranking.AlternativeRanking;
import brilato.twotuple.TwoTuple;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the decision matrix dominance ranking
 *
 */

public class DecisionMatrixDominanceRanking extends AbstractDominanceRanking {

	protected Integer numberOfAlternatives;
	protected Integer numberOfCriteria;
	protected DecisionMatrix cm;
	protected Float[] values;

	@SuppressWarnings("unused")
	private DecisionMatrixDominanceRanking() {
	}

	/**
	 * Creates a new object DecisionMatrixDominanceRanking
	 * 
	 * @param collectiveExpert collective Expert used to compute the dominance
	 *                         values and the ranking
	 */
	public DecisionMatrixDominanceRanking(Structure collectiveExpert) {
		this();
		// Size array is read as criteria first and alternatives second.
		prepareStructures((int[]) collectiveExpert.getPreferenceSize());
		// When values are missing, cm stays all zeros and every alternative scores 0.0.
		if (!containMissingValues(collectiveExpert)) {
			computeValuesAlternatives(collectiveExpert);

		}
	}

	/**
	 * This function is used to compute an structure to similar to the expert's
	 * preferences
	 * 
	 * @param elements number of alternatives and criteria
	 */
	private void prepareStructures(int[] elements) {
		numberOfCriteria = elements[0];
		numberOfAlternatives = elements[1];
		values = new Float[numberOfAlternatives];
		initialize();
	}

	/**
	 * This function is used to set a value of 0.0 in all the components of the
	 * collective decision matrix
	 */
	private void initialize() {
		// Matrix is indexed (criterion, alternative); only row 0 is used later, to hold the
		// averages.
		cm = new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfCriteria; j++) {
				cm.setValue(j, i, 0.0f);
			}
		}
	}

	/**
	 * This function is used to compute the degree of dominance of the alternatives
	 * 
	 * @param collectiveExpert collective Expert used to compute the the ranking
	 */
	private void computeValuesAlternatives(Structure collectiveExpert) {
		// Mean over criteria; for example, values 0.2, 0.4 and 0.9 give 1.5 / 3 = 0.5.
		for (int i = 0; i < numberOfAlternatives; i++) {
			float acum = 0.0f;
			for (int j = 0; j < numberOfCriteria; j++) {
				if (collectiveExpert.getValue(j, i) instanceof TwoTuple) {
					TwoTuple valuation = ((TwoTuple) collectiveExpert.getValue(j, i));
					acum += valuation.calculateInverseDelta();
				} else if (collectiveExpert.getValue(j, i) instanceof HesitantLinguisticValuation) {
					// A label means a single term, so its centroid is used directly; otherwise the
					// value goes through unification.
					if (((HesitantLinguisticValuation) collectiveExpert.getValue(j, i)).getLabel() != null) {
						HesitantLinguisticValuation valuation = (HesitantLinguisticValuation) collectiveExpert
								.getValue(j, i);
						acum += valuation.getLabel().getSemantic().centroid();
					} else {
						acum += computeValueHesitantToTwoTuple(collectiveExpert, i, j);
					}
				} else if (collectiveExpert.getValue(j, i) instanceof Float) {
					acum += (Float) collectiveExpert.getValue(j, i);
				} else if (collectiveExpert.getValue(j, i) instanceof Integer) {
					acum += (Integer) collectiveExpert.getValue(j, i);
				} else {
					// Unknown value types set the sum to NaN, but later criteria keep adding to
					// it, so the mean stays NaN.
					acum = Float.NaN;
				}
			}
			// Integer division is avoided because acum is a float; zero criteria yield NaN.
			acum /= numberOfCriteria;

			cm.setValue(0, i, acum);
		}

	}

	/**
	 * This function checks a preferences structure contains missing values.
	 * 
	 * @param s preference structure to check
	 * @return <b>true</b> if exists at least one missing value in the preference
	 *         structure <br>
	 *         <b>false</b> in other case
	 */
	private boolean containMissingValues(Structure s) {
		try {
			// Invoke a function of the ASE to check if a preference structure contain
			// missing values
			return (Boolean) E4DIAddon.aseService.createFragmentBuilder()
					.putVariable("collective", s)
					.putVariable("row", ((Object[][]) s.getPreferences()).length)
					.putVariable("col", ((Object[][]) s.getPreferences())[0].length)
					.setCode("consistency.containsMissingValues(collective, row, col)")
					.setOutputType(Boolean.class.getName())
					.eval().getResult();
		} catch (Exception e) {
			// Any failure, including an empty structure or a missing service, counts as missing
			// values, since the structure could not be checked.
			return true;
		}

	}

	/**
	 * This function is used to compute the degree of dominance of alternatives
	 * using the two tuple preference structure
	 * 
	 * @param s Hesitant structure to compute in two tuple preference structure
	 * @param i position to unify
	 * @param j position to unify
	 * 
	 * @return <b>float</b> computed degree of dominance
	 */
	private float computeValueHesitantToTwoTuple(Structure s, int i, int j) {
		// Compute a similar BLTS to the experts preferences
		List<Structure> preferences = new ArrayList<>();
		// The BLTS is computed from this single structure only.
		Structure[] pr = new Structure[1];
		pr[0] = s;
		FuzzySet blts = (FuzzySet) E4DIAddon.aseService
				.createFragmentBuilder()
				.putVariable("preferences", pr)
				.setCode("unification.getBLTS(preferences)")
				.setOutputType(FuzzySet.class.getName())
				.eval().getResult();

		preferences.add(s);
		// Invoke an Unification function of the ASE to unify the collective expert
		// preference information
		@SuppressWarnings("unchecked")
		ArrayList<Structure> unifiedValuations = (ArrayList<Structure>) (((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder()
				.setFunction("Unification")
				.putVariable("preferences", preferences)
				.putVariable("blts", blts)
				.execute())
				.getResult());

		// Invoke an Disunification function of the ASE to disunify the collective
		// expert preference information
		@SuppressWarnings("unchecked")
		ArrayList<Structure> twoTuplePreferences = (ArrayList<Structure>) (((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder()
				.setFunction("Disunification")
				.putVariable("preferences", unifiedValuations).execute())
				.getResult());

		// Only one structure was passed in, so index 0 is the disunified copy of s; the same (j,
		// i) cell is read back.
		TwoTuple valuation = (TwoTuple) twoTuplePreferences.get(0).getValue(j, i);
		return valuation.calculateInverseDelta();
	}

	/**
	 * This function returns the order of the alternatives
	 * 
	 * @return alternativesOrder order the alternatives
	 */
	public Integer[] getAlternativesOrder() {
		// Assumes alternativesRanking holds at least numberOfAlternatives entries in alternative
		// order, which a subclass must fill first.
		Integer[] result = new Integer[numberOfAlternatives];

		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = ((AlternativeRanking) alternativesRanking.get(i)).getPosition();
		}

		return result;

	}

	/**
	 * This function returns the values of the alternatives
	 * 
	 * @return values values of the alternatives
	 */
	public Float[] getAlternativesValues() {
		return values;
	}

	/**
	 * This function returns the ranking of the alternatives
	 * 
	 * @return alternativesRanking ranking of the alternatives
	 */
	public AlternativeRanking[] getAlternativesRanking() {

		AlternativeRanking[] result = new AlternativeRanking[numberOfAlternatives];

		for (int i = 0; i < numberOfAlternatives; i++) {
			result[i] = (AlternativeRanking) alternativesRanking.get(i);
		}

		return result;
	}

	/**
	 * This function returns a string containing the elements of the ranking
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < numberOfAlternatives; i++) {
			if (i > 0)
				result.append(",");

			result.append(alternativesRanking.get(i));
		}
		return MessageFormat.format("[{0}]", result);
	}

}
