/*
 * Names the preference node and the keys under it; the addon and the command read the random and
 * aggregation function keys.
 */
package brilato.decisionmatrix.preferences;

public interface PreferenceConstants {
	public static final String NODEPATH = "brilato.decisionmatrix";
	public static final String AGGREGATE_DECISION_MATRIX_FUNCTION_KEY = "aggregation.decisionmatrix.function";
	public static final String RANDOM_DECISION_MATRIX_FUNCTION_KEY = "random.decisionmatrix.function";
	public static final String CHART_FUNCTION_KEY = "gdmp.chart.functions.decisionmatrix";
	public static final String MODULE_BINDINGS_KEY = "module.bindings.decisionmatrix";
}
