package brilato.decisionmatrix;

import brilato.ase.RunnableScript;
import brilato.decisionmatrix.addon.E4DIAddon;
import brilato.decisionmatrix.command.GenerateRandomDecisionMatrix;
import brilato.decisionmatrix.preferences.PreferenceConstants;
import brilato.decisionmatrix.ranking.ArithmeticMeanRanking;
import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;
import brilato.twotuple.TwoTuple;
import brilato.valueforcer.ValueForcer;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Decision matrix holding one preference and one domain per pair of criterion (row) and
 * alternative (column); both arrays share the same shape, and listeners are notified through the
 * property "preferences".
 */
public class DecisionMatrix extends Structure {

    public static final String ID = "brilato.decisionmatrix";
    public static final String FIELD_PREFERENCES = "preferences";
    public static final char ROWS_SEPARATOR = ':';
    public static final char COLS_SEPARATOR = ',';

    /**
     * Indexed as preferences[criterion][alternative]; cells may hold null, Float, Double, Integer,
     * TwoTuple or HesitantLinguisticValuation values.
     */
    private Object[][] preferences; // Preferences of multi-granular expert
    
    private Object[][] domains; //Domain of each preference
    
    private int numberOfAlternatives; // Number of alternatives for each
				      // criterion

    private int numberOfCriteria; // Number of criteria

    /**
     * Creates a new empty Decision Matrix.
     */
    public DecisionMatrix() {
	super();
	// An empty matrix still gets zero-length arrays, so toString, clone and hashCode never see
	// null arrays.
	prepareStructure(0, 0);
    }

    /**
     * Creates a new Decision Matrix.
     * 
     * @param numberCriteria
     *            Number of criteria.
     * @param numberAlternatives
     *            Number of alternatives for each criterion.
     */
    public DecisionMatrix(int numberCriteria, int numberAlternatives) {
	super();
	prepareStructure(numberCriteria, numberAlternatives);
    }

    /**
     * Prepares the structure of the decision matrix to hold different
     * relationships between alternatives.
     * 
     * @param numberOfCriteria
     *            Number of criteria.
     * @param numberOfAlternatives
     *            Number of alternatives for each criterion.
     */
    public void prepareStructure(int numberOfCriteria, int numberOfAlternatives) {
	// Negative sizes are rejected before any field changes, so a failed call leaves the previous
	// shape intact.
	ValueForcer.notNegative(numberOfCriteria);
	ValueForcer.notNegative(numberOfAlternatives);

	this.numberOfCriteria = numberOfCriteria;
	this.numberOfAlternatives = numberOfAlternatives;
	preparePreferencesStructure();
    }

    /**
     * Prepares the preference structure of the decision matrix.
     */
    private void preparePreferencesStructure() {
	// Both arrays are replaced, so every earlier preference and domain is dropped, not just
	// resized.
	preferences = new Object[numberOfCriteria][numberOfAlternatives];
	domains = new Object[numberOfCriteria][numberOfAlternatives];

	for (int i = 0; i < numberOfCriteria; i++) {
	    for (int j = 0; j < numberOfAlternatives; j++) {
		preferences[i][j] = null;
		domains[i][j] = null;
	    }
	}
    }

    /**
     * 
     * Returns the number of alternatives of the decision matrix.
     * 
     * @return Number of alternatives of the decision matrix.
     */
    public int getNumberOfAlternatives() {
	return numberOfAlternatives;
    }

    /**
     * 
     * Returns the number of criteria of the decision matrix.
     * 
     * @return Number of criteria of the decision matrix.
     */
    public int getNumberOfCriteria() {
	return numberOfCriteria;
    }

    /**
     * 
     * Returns the preferences of the decision matrix.
     * 
     * @return Two-dimensional array with the preferences.
     */
    @Override
    public Object getPreferences() {
	return preferences;
    }
    
    /**
     * 
     * Returns the preference size
     * 
     * @return size of decision matrix.
     */
    @Override
    public Object getPreferenceSize() {
    	// The returned array is {criteria, alternatives}; a 3 x 4 matrix gives {3, 4}.
    	int[] size = new int[2];
 		size[0] = getNumberOfCriteria();
    	size[1] = getNumberOfAlternatives();

    	return size;
    }

    /**
     * Returns the domain of the pair < criterion, alternative >, or all the
     * domains when no indexes are given.
     * 
     * @param indexes
     *            Index of the criterion and index of the alternative.
     * @return The domain of the pair, or all the domains.
     */
    
    public Object getDomain(Object... indexes) {
    	// With no indexes the whole domains array is returned, not a copy, so callers that write
    	// into it change this matrix.
    	if (indexes.length == 0){
    		return domains;
    	}
    	else {
    		 // Unlike getValue, no range check is done here; an out-of-range index fails with the
    		 // array's own exception.
    		 int indexOfCriterion = (Integer) indexes[0];
    	     int indexOfAlternative = (Integer) indexes[1];
    	     
    	     return domains[indexOfCriterion][indexOfAlternative];
    	}
    }

    
    /**
     * Returns the value of a pair < criterion, alternative >.
     * 
     * @param indexes
     *            Index of the criterion and index of the alternative.
     * @return The value of the pair.
     */
    @Override
    public Object getValue(Object... indexes) {
	int i = (Integer) indexes[0];
	int j = (Integer) indexes[1];
	// Range is checked before indexing, so a bad pair is reported by ValueForcer rather than by
	// the array.
	notInvalidPair(i, j);
	return preferences[i][j];
    }

    /**
     * Obtains a two-dimensional array of values used to visualize the
     * decision matrix.
     * 
     * @return A two-dimensional array of values.
     */
    public Float[][] obtainVisualizeValues() {
	Float[][] pref = new Float[numberOfCriteria][numberOfAlternatives];
	for (int i = 0; i < numberOfCriteria; i++) {
	    for (int j = 0; j < numberOfAlternatives; j++) {
		// A single hesitant cell anywhere sends the whole matrix through the hesitant path,
		// discarding any values already converted.
		if (preferences[i][j] instanceof TwoTuple) {
		    pref[i][j] = ((TwoTuple) preferences[i][j]).calculateInverseDelta();
		} else if (preferences[i][j] instanceof HesitantLinguisticValuation) {
		    return computeVisualizeValuesHesitant();
		} else if (preferences[i][j] != null) {
		    if (preferences[i][j] instanceof Float) {
			pref[i][j] = (Float) preferences[i][j];
		    } else {
			// Any other non-empty cell is read as a Number; an empty (null) cell stays null.
			pref[i][j] = ((Number) preferences[i][j]).floatValue();
		    }
		}

	    }
	}

	return pref;
    }

    /**
     * Computes the visualization values of a decision matrix holding hesitant
     * linguistic valuations, unifying and then disunifying them into two-tuples.
     */
    private Float[][] computeVisualizeValuesHesitant() {

	List<Structure> preferencesDM = new ArrayList<Structure>();
	preferencesDM.add(this);

	// Hesitant valuations are first unified to a common term set and then disunified into
	// two-tuples, so every cell ends up as a TwoTuple that can be plotted.
	ArrayList<Structure> unifiedValuations = (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService
		.createExecutionBuilder().setFunction("Unification").putVariable("preferences", preferencesDM)
		.putVariable("blts", E4DIAddon.aseService.createFragmentBuilder()
			.putVariable("preferences", new Structure[] { this }).setCode("unification.getBLTS(preferences)")
			.setOutputType(FuzzySet.class.getName()).eval().getResult())
		.execute()).getResult();

	ArrayList<Structure> twoTuplePreferencesDM = (ArrayList<Structure>) ((RunnableScript) E4DIAddon.aseService
		.createExecutionBuilder().setFunction("Disunification").putVariable("preferences", unifiedValuations)
		.execute()).getResult();

	Float[][] result = new Float[numberOfCriteria][numberOfAlternatives];
	for (int i = 0; i < preferences.length; i++) {
	    for (int j = 0; j < preferences[i].length; j++) {
		// Only the first structure returned by disunification is read, because exactly one matrix
		// (this one) was sent in. An empty cell stays null.
		TwoTuple value = (TwoTuple) twoTuplePreferencesDM.get(0).getValue(i, j);
		result[i][j] = value == null ? null : value.calculateInverseDelta();
	    }
	}
	return result;
    }

    /**
     * Sets the value for the pair < numberCriterion, numberAlternative >.
     * 
     * @param numberCriterion
     *            Number of the criterion.
     * @param numberAlternative
     *            Number of the alternative.
     * @param value
     *            Value for the pair.
     */
    public void setValue(int numberCriterion, int numberAlternative, Object value) {
	notInvalidPair(numberCriterion, numberAlternative);
	preferences[numberCriterion][numberAlternative] = value;
	// Old value is null so the event always fires, even when the array reference is unchanged.
	changes.firePropertyChange(FIELD_PREFERENCES, null, preferences);
    }

    /**
     * Initializes the decision matrix, removing all the values and fills the
     * decision matrix of nulls again.
     */
    public void initialize() {
	for (int row = 0; row < numberOfCriteria; row++) {
	    for (int col = 0; col < numberOfAlternatives; col++) {
		preferences[row][col] = null;
	    }
	}

	changes.firePropertyChange(FIELD_PREFERENCES, null, preferences);
    }

    /**
     * Checks if a pair < i, j > is in the range of the matrix
     * numberOfCriteria, numberOfAlternatives.
     * 
     * @param i
     *            Number of the criterion.
     * @param j
     *            Number of the alternative.
     */
    private void notInvalidPair(int i, int j) {
	// With zero criteria or alternatives the upper bound becomes -1, so every index is rejected.
	ValueForcer.notOutOfRange(i, 0, numberOfCriteria - 1);
	ValueForcer.notOutOfRange(j, 0, numberOfAlternatives - 1);
    }

    /**
     * Sets the domain for the pair < criterion, alternative >.
     * 
     * @param domain
     *            Index of the criterion, index of the alternative and the
     *            domain.
     */
   
    public void setDomain(Object... domain) {
    	
    	int indexOfCriterion = (Integer) domain[0];
        int indexOfAlternative = (Integer) domain[1];
        
        // Must run before the new domain is stored, since it compares against the previous domain
        // to decide whether to clear the value.
        updatePreferences(indexOfCriterion, indexOfAlternative, (Domain) domain[2]);
        domains[indexOfCriterion][indexOfAlternative] = domain[2];
        changes.firePropertyChange(FIELD_PREFERENCES, null, preferences);
    }

    /**
     * Clears the preference of the pair when its domain changes.
     * 
     * @param indexCriterion
     * @param indexAlternative
     * @param domain
     */
    private void updatePreferences(int indexCriterion, int indexAlternative, Domain domain) {
	if (domains[indexCriterion][indexAlternative] != null
		&& domains[indexCriterion][indexAlternative] != domain) {
	    preferences[indexCriterion][indexAlternative] = null;
	}
    }

    /**
     * 
     * Removes the column of an alternative in the preferences by the index
     * @param index
     */
    public void removeAlternativePreferences(int index) {
	// Out-of-range indexes are ignored silently.
	if (index >= 0 && index < numberOfAlternatives) {
	    int newNumberOfAlternatives = numberOfAlternatives - 1;
	    // The domains array is reshaped with the preferences, so each value keeps its domain.
	    Object[][] newPreferences = new Object[numberOfCriteria][newNumberOfAlternatives];
	    Object[][] newDomains = new Object[numberOfCriteria][newNumberOfAlternatives];
	    int newColumn = 0;
	    for (int row = 0; row < numberOfCriteria; row++) {
		newColumn = 0;
		for (int column = 0; column < numberOfAlternatives; column++) {
		    if (index != column) {
			newPreferences[row][newColumn] = preferences[row][column];
			newDomains[row][newColumn] = domains[row][column];
			newColumn++;
		    }
		}
	    }

	    numberOfAlternatives = newNumberOfAlternatives;
	    domains = newDomains;
	    // The old array is kept so listeners receive both the previous and the new preferences.
	    Object[][] oldPreferences = preferences;
	    preferences = newPreferences;
	    changes.firePropertyChange(FIELD_PREFERENCES, oldPreferences, newPreferences);
	}
    }

    /**
     * 
     * Changes the order of two alternatives with the
     * @index and
     * @index-1
     * 
     * @param index
     */
    
    public void backwardAlternativePreferences(int index) {
	// Index 0 has no column before it, so nothing is swapped and no event fires.
	if (index >= 1) {
	    backwardColumn(index);
	    changes.firePropertyChange(FIELD_PREFERENCES, null, preferences);
	}
    }

    /**
     * 
     * Auxiliary function for changing the order of two alternatives with the
     * @index and
     * @index-1
     * 
     * @param index
     */
    
    private void backwardColumn(int index) {
	// Swaps column index with column index - 1 in every row, domains with preferences; an index at
	// or beyond the number of alternatives throws.
	for (int i = 0; i < numberOfCriteria; i++) {
	    Object aux = preferences[i][index];
	    preferences[i][index] = preferences[i][index - 1];
	    preferences[i][index - 1] = aux;
	    aux = domains[i][index];
	    domains[i][index] = domains[i][index - 1];
	    domains[i][index - 1] = aux;
	}
    }

    /**
     * 
     * Changes the order of two alternatives with the
     * @index and
     * @index + 1
     * 
     * @param index
     */
    
    public void forwardAlternativePreferences(int index) {
	// Moving column i forward is done as moving column i + 1 backward; the last column is left as
	// is.
	if (index < numberOfAlternatives - 1) {
	    backwardAlternativePreferences(index + 1);
	}
    }

    /**
     * Passes the preferences of the decision matrix
     *
     * @param preferences
     */
    public void prepareStructureForPreferences(Object[][] preferences) {
	ValueForcer.notNull(preferences);
	// Sizes are taken from the given array and the first row, so a zero-length array fails here
	// and ragged rows are not checked. Domains are not reshaped to match.
	numberOfAlternatives = preferences[0].length;
	numberOfCriteria = preferences.length;
	Object[][] oldPreferences = this.preferences;
	// The array is stored as given, so later changes by the caller show up in this matrix.
	this.preferences = preferences;
	changes.firePropertyChange(FIELD_PREFERENCES, oldPreferences, preferences);
    }

    /**
     * Groups all the elements of the structure
     * specified by counters: number of experts (
     * @numberOfExperts ), number of row alternatives (
     * @numberOfAlternatives ), number of
     * column criteria options (
     * @numberOfCriteria ), and a vector collect of structures (
     * @preferences ) of n-th experts with n =
     * @numberOfExperts .
     * 
     * @param numberOfExperts
     * @param numberOfAlternatives
     * @param numberOfCriteria
     * @param preferences
     * @return A new collected structure
     * @see {@link Structure}
     */
    public Structure groupPreferences(int numberOfExperts, int numberOfAlternatives, int numberOfCriteria,
	    Structure[] preferences) {
	// The aggregation function name comes from the instance preference node; if it is unset, null
	// is passed as the function.
	IEclipsePreferences node = InstanceScope.INSTANCE.getNode(ID);
	String function = node.get(PreferenceConstants.AGGREGATE_DECISION_MATRIX_FUNCTION_KEY, null);

	boolean missing = false;

	for (int i = 0; i < preferences.length; i++) {
	    try {
		// Any failure while checking counts as missing values, since the expert could not be
		// checked.
		missing = (Boolean) E4DIAddon.aseService.createFragmentBuilder()
			.putVariable("collective", preferences[i])
			.putVariable("row",
				((Object[][]) preferences[i].getPreferences()).length)
			.putVariable("col",
				((Object[][]) preferences[i].getPreferences())[0].length)
			.setCode("consistency.containsMissingValues(collective, row, col)")
			.setOutputType(Boolean.class.getName()).eval().getResult();
	    } catch (Exception e) {
		missing = true;
	    }
	    if (missing) {
		// If any expert has missing values, an empty matrix of the requested size is returned
		// instead of an aggregate.
		return new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
	    }
	}

	Object[][] collective = (Object[][]) ((RunnableScript) E4DIAddon.aseService.createExecutionBuilder()
		.setFunction(function).putVariable("preferences", preferences)
		.putVariable("alternatives", numberOfAlternatives).putVariable("criteria", numberOfCriteria)
		.putVariable("experts", numberOfExperts).execute()).getResult();

	if (collective != null) {
	    // The collective result gets one shared BLTS domain, computed from all experts'
	    // preferences, for every cell.
	    FuzzySet blts = (FuzzySet) E4DIAddon.aseService.createFragmentBuilder()
		    .putVariable("preferences", preferences)
		    .setCode("unification.getBLTS(preferences)")
		    .setOutputType(FuzzySet.class.getName()).eval().getResult();

	    DecisionMatrix result = new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
	    for (int i = 0; i < numberOfCriteria; i++) {
		for (int j = 0; j < numberOfAlternatives; j++) {
		    // Domains are set before the preferences, because setDomain on a cell that already has
		    // a domain would clear its value.
		    result.setDomain(i,j,blts);
		}
	    }
	    // The matrix size is then taken from the aggregated array, not from the sizes passed in.
	    result.prepareStructureForPreferences(collective);
	    return result;
	}
	return new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
    }

    @Override
    public Structure parseStructure(String readablePreference, String readableDomains, List<Domain> domains) {
	DecisionMatrixParser parser = DecisionMatrixParser
		.discover(readablePreference);
	return parser.parse(readablePreference, readableDomains, domains, this);
    }

    @Override
    public Object createDefaultStructure( Object ... info) {
	// info holds the number of alternatives first and the number of criteria second
	return new DecisionMatrix((Integer) info[1], (Integer) info[0]);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
	changes.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
	changes.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
	StringBuilder result = new StringBuilder();
	// Rows are joined with ':' and cells with ','; for example {{1,2},{3,4}} becomes "1,2:3,4",
	// the form the parser splits back.
	for (int i = 0; i < preferences.length; i++) {
	    result.append(rowToString(i));
	    if (i < preferences.length - 1) {
		result.append(ROWS_SEPARATOR);
	    }
	}
	return result.toString();
    }

    /**
     * Returns a string representation of the value of a
     * @row in the decission matrix.
     * 
     * @param row
     *            Number of the row to be represented.
     * @return StringBuilder representation of the value of a @row in the
     *         decission matrix.
     */
    private StringBuilder rowToString(int row) {
	StringBuilder result = new StringBuilder();
	for (int i = 0; i < preferences[row].length; i++) {
	    result.append(preferences[row][i]);
	    if (i < preferences[row].length - 1) {
		result.append(COLS_SEPARATOR);
	    }
	}
	return result;
    }

    /**
     * Create a pretty text representation of te content in the decission
     * matrix.
     * 
     * @return String representation of the decision matrix preferences.
     */
    @Override
    public String prettyFormat() {
	StringBuilder result = new StringBuilder();
	for (int i = 0; i < numberOfCriteria; i++) {
	    for (int j = 0; j < numberOfAlternatives; j++) {
		result.append(preferences[i][j] + "\t" + "|");
	    }
	    result.append("\n");
	}
	return result.toString();
    }

    /**
     * Clones a decision matrix.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
	// Sizes are copied after the arrays, so the clone matches even though the default constructor
	// builds zero-sized arrays.
	DecisionMatrix result = new DecisionMatrix();
	result.preferences = clonePreferences();
	result.domains = cloneDomains();
	result.numberOfAlternatives = numberOfAlternatives;
	result.numberOfCriteria = numberOfCriteria;
	return result;
    }

    /**
     * Creates a clone of the preferences in a decission matrix.
     * 
     * @return A clone of the preferences in the decission matrix.
     */
    private Object[][] clonePreferences() {
	Object[][] result = new Object[preferences.length][];
	for (int i = 0; i < preferences.length; i++) {
	    result[i] = clonePreferencesRow(i);
	}
	return result;
    }

    /**
     * Clones a row in the decision matrix.
     * 
     * @param row
     *            Number of the row
     * @return Cloned row in the decission matrix.
     */
    private Object[] clonePreferencesRow(int row) {
	Object[] result = new Object[preferences[row].length];
	for (int i = 0; i < preferences[row].length; i++) {
	    if (preferences[row][i] == null) {
		result[i] = null;
	    } else if (preferences[row][i] instanceof Number) {
		result[i] = preferences[row][i];
	    } else if (preferences[row][i] instanceof HesitantLinguisticValuation) {
		result[i] = ((HesitantLinguisticValuation) preferences[row][i]).clone();
	    } else if (preferences[row][i] instanceof TwoTuple) {
		result[i] = ((TwoTuple) preferences[row][i]).clone();
	    }
	}
	return result;
    }
    
    /**
     * Creates a clone of the domain of the criterions in a decision matrix.
     * 
     * @return A clone of the domains of the criterions in the decismission matrix.
     */
    private Object[][] cloneDomains() {
	Object[][] result = new Object[domains.length][];
	for (int i = 0; i < domains.length; i++) {
	    result[i] = cloneDomainsRow(i);
	}
	return result;
    }

    /**
     * Clones a row of domains in the decision matrix.
     * 
     * @param row
     *            Number of the row
     * @return Cloned row of domains in the decission matrix.
     */
    private Object[] cloneDomainsRow(int row) {
	Object[] result = new Object[domains[row].length];
	for (int i = 0; i < domains[row].length; i++) {
	    if (domains[row][i] == null) {
		result[i] = null;
	    } else {
		// Every non-null domain is cloned, so the copy and the original never share Domain
		// objects.
		result[i] = ((Domain) domains[row][i]).clone();
	    }
	}
	return result;
    }

    /**
     * Creates a Ranking object using this structure.
     * 
     * @return Ranking of alternatives of this decision matrix.
     */
    public AbstractDominanceRanking createRanking() {
	return new ArithmeticMeanRanking(this);
    }

    /**
     * Returns a hash code value for this decission matrix. Takes in account
     * the number of alternatives and criteria and the deep hash code of the
     * domains and preferences.
     * 
     * @return Hash code of the decission matrix.
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + numberOfAlternatives;
	result = prime * result + numberOfCriteria;
	// Shape, domains and contents all feed the hash, so it changes whenever the matrix is edited.
	result = prime * result + Arrays.deepHashCode(domains);
	result = prime * result + Arrays.deepHashCode(preferences);
	return result;
    }

    @Override
    public String[] getRandomKeys() {
	String[] result = new String[2];
	result[0] = GenerateRandomDecisionMatrix.NUMBER_OF_ALTERNATIVES;
	result[1] = GenerateRandomDecisionMatrix.ID;
	return result;
    }

    @Override
    public String[] getPreferencesKeys() {
	String[] result = new String[2];
	result[0] = PreferenceConstants.CHART_FUNCTION_KEY;
	result[1] = PreferenceConstants.MODULE_BINDINGS_KEY;
	return result;
    }

    @Override
    public Structure random(int n) {
	// Sizes and domains are taken from this matrix; the argument n is not used.
	DecisionMatrix dmRandom =  new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
	for (int i = 0; i < numberOfCriteria; i++) {	    
	    for (int j = 0; j < numberOfAlternatives; j++) {	       
		    dmRandom.setDomain(i, j, domains[i][j]);
		    if (domains[i][j] instanceof FuzzySet) {
			// A valuation is made only to produce a random value; this matrix's own cell is left
			// as it is.
			HesitantLinguisticValuation valuation = new HesitantLinguisticValuation((FuzzySet) domains[i][j]);
			dmRandom.setValue(i, j, valuation.generateHesitantValuationRandom( (FuzzySet) domains[i][j]));
		    } else {
			// A cell with no domain fails here, because the null domain is dereferenced.
			dmRandom.setValue(i, j, ((Domain) domains[i][j]).createDataRandom());
		    }
	    }
	}
	
	return dmRandom;
    }
    
    @Override
    public boolean hasDomain() {
	return true;
    }

}
