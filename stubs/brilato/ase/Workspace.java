/*
 * Stand-in for the platform's workspace scripts that this plug-in calls through the script engine
 * (functions Unification, Disunification, MeanAggregation and RandomDecisionMatrix; fragments
 * consistency.containsMissingValues and unification.getBLTS), written in Java.
 */
package brilato.ase;

import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.function.TriangularFunction;
import brilato.domain.fuzzyset.labelset.LabelSet;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * The workspace's functions and fragments. Unified cells are float arrays: the degree of each label
 * of the basic linguistic term set (BLTS).
 */
public class Workspace {

	/** Points of [0, 1] on which the degrees of unification are sought. */
	private static final int GRID = 1000;

	/** The fragments by name, module.fn; each takes the arguments of the call in order. */
	public static final Map<String, java.util.function.Function<Object[], Object>> FRAGMENTS = Map.of(
			"consistency.containsMissingValues",
			arguments -> containsMissingValues((Structure) arguments[0], (Integer) arguments[1], (Integer) arguments[2]),
			"unification.getBLTS", arguments -> getBLTS((Structure[]) arguments[0]));

	/**
	 * @return A new map of the workspace's functions by file.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Function> functions() {
		Map<String, Function> result = new HashMap<String, Function>();
		for (Function function : new Function[] {
				new Function("Unification", "functions/unification.ase",
						variables -> unify((List<Structure>) variables.get("preferences"), (FuzzySet) variables.get("blts"))),
				new Function("Disunification", "functions/disunification.ase",
						variables -> disunify((List<Structure>) variables.get("preferences"))),
				new Function("MeanAggregation", "functions/mean_aggregation.ase", Workspace::meanAggregation),
				new Function("RandomDecisionMatrix", "functions/random_decision_matrix.ase", Workspace::random) }) {
			result.put(function.getFile(), function);
		}
		return result;
	}

	private static ArrayList<Structure> unify(List<Structure> preferences, FuzzySet blts) {
		ArrayList<Structure> result = new ArrayList<Structure>();
		for (Structure structure : preferences) {
			result.add(map((DecisionMatrix) structure, blts, value -> unify(value, blts.getLabelSet())));
		}
		return result;
	}

	/**
	 * A hesitant valuation gives each BLTS label the highest degree, over the labels it covers, of
	 * the intersection of their semantics; a number v gives each label its membership of v.
	 */
	private static float[] unify(Object value, LabelSet blts) {
		float[] result = new float[blts.getCardinality()];
		for (int t = 0; t < result.length; t++) {
			TriangularFunction target = blts.getLabel(t).getSemantic();
			if (value instanceof HesitantLinguisticValuation) {
				HesitantLinguisticValuation valuation = (HesitantLinguisticValuation) value;
				int[] range = valuation.getLabelRange();
				for (int s = range[0]; s <= range[1]; s++) {
					TriangularFunction source = valuation.getDomain().getLabelSet().getLabel(s).getSemantic();
					for (int x = 0; x <= GRID; x++) {
						double degree = Math.min(source.getMembershipValue((double) x / GRID),
								target.getMembershipValue((double) x / GRID));
						result[t] = Math.max(result[t], (float) degree);
					}
				}
			} else {
				result[t] = (float) target.getMembershipValue(((Number) value).doubleValue());
			}
		}
		return result;
	}

	private static ArrayList<Structure> disunify(List<Structure> preferences) {
		ArrayList<Structure> result = new ArrayList<Structure>();
		for (Structure structure : preferences) {
			FuzzySet blts = (FuzzySet) ((DecisionMatrix) structure).getDomain(0, 0);
			result.add(map((DecisionMatrix) structure, blts, value -> {
				float[] degrees = (float[]) value;
				float weighted = 0, total = 0;
				for (int t = 0; t < degrees.length; t++) {
					weighted += degrees[t] * t;
					total += degrees[t];
				}
				return twoTuple(blts, weighted / ((degrees.length - 1) * total));
			}));
		}
		return result;
	}

	/**
	 * @return The two-tuple over the BLTS whose value is beta, in [0, 1].
	 */
	private static TwoTuple twoTuple(FuzzySet blts, float beta) {
		int g = blts.getLabelSet().getCardinality() - 1;
		int label = Math.round(beta * g);
		return new TwoTuple(blts, blts.getLabelSet().getLabel(label), beta - (float) label / g);
	}

	/**
	 * @return A copy of the matrix over the given domain, each cell that is not null mapped.
	 */
	private static DecisionMatrix map(DecisionMatrix matrix, FuzzySet domain, UnaryOperator<Object> cell) {
		DecisionMatrix result = new DecisionMatrix(matrix.getNumberOfCriteria(), matrix.getNumberOfAlternatives());
		for (int i = 0; i < matrix.getNumberOfCriteria(); i++) {
			for (int j = 0; j < matrix.getNumberOfAlternatives(); j++) {
				Object value = matrix.getValue(i, j);
				result.setDomain(i, j, domain);
				result.setValue(i, j, value == null ? null : cell.apply(value));
			}
		}
		return result;
	}

	/**
	 * Per cell, the mean of the experts' values: a Float when all are numbers, else the two-tuple
	 * over their BLTS of the mean of their disunified values.
	 */
	private static Object[][] meanAggregation(Map<String, Object> variables) {
		Structure[] preferences = (Structure[]) variables.get("preferences");
		FuzzySet blts = getBLTS(preferences);
		List<Structure> twoTuples = blts == null ? null : disunify(unify(Arrays.asList(preferences), blts));
		Object[][] result = new Object[(Integer) variables.get("criteria")][(Integer) variables.get("alternatives")];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				float numbers = 0, linguistic = 0;
				boolean allNumbers = true;
				for (int expert = 0; expert < preferences.length; expert++) {
					Object value = preferences[expert].getValue(i, j);
					if (value instanceof Number) {
						numbers += ((Number) value).floatValue();
					} else {
						allNumbers = false;
					}
					if (twoTuples != null) {
						linguistic += ((TwoTuple) twoTuples.get(expert).getValue(i, j)).calculateInverseDelta();
					}
				}
				result[i][j] = allNumbers ? (Object) (numbers / preferences.length)
						: twoTuple(blts, linguistic / preferences.length);
			}
		}
		return result;
	}

	/**
	 * @return A random matrix of n alternatives and 3 criteria over one five-label FuzzySet.
	 */
	private static Structure random(Map<String, Object> variables) {
		int n = Integer.parseInt(String.valueOf(variables.get("n")));
		FuzzySet labels = new FuzzySet("random", "very_low", "low", "medium", "high", "very_high");
		DecisionMatrix matrix = new DecisionMatrix(3, n);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < n; j++) {
				matrix.setDomain(i, j, labels);
			}
		}
		return matrix.random(n);
	}

	private static boolean containsMissingValues(Structure collective, int row, int col) {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (collective.getValue(i, j) == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return Of the FuzzySet domains of the matrices, the one with most labels, or null.
	 */
	private static FuzzySet getBLTS(Structure[] preferences) {
		FuzzySet result = null;
		for (Structure structure : preferences) {
			for (Object[] row : (Object[][]) ((DecisionMatrix) structure).getDomain()) {
				for (Object domain : row) {
					if (domain instanceof FuzzySet && (result == null || ((FuzzySet) domain).getLabelSet()
							.getCardinality() > result.getLabelSet().getCardinality())) {
						result = (FuzzySet) domain;
					}
				}
			}
		}
		return result;
	}
}
