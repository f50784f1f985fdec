/*
 * Tests DecisionMatrix jobs that need no script engine on small hand-built matrices, whose first
 * constructor argument counts rows and second counts columns. The parse helper builds a matrix
 * from its text form over an integer, a real and the QUALITY column domain, and each test makes
 * its own matrix.
 */
package brilato.decisionmatrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.integer.NumericIntegerDomain;
import brilato.domain.real.NumericRealDomain;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The matrix jobs that need no script engine: edit, text form, copy, visualize and random.
 */
public class DecisionMatrixTest {

	static final FuzzySet QUALITY = new FuzzySet("quality", "low", "medium", "high");
	/**
	 * Rows split on ':', cells on ',' and a hesitant cell's parts on _SEPARATOR_; column j takes
	 * the j-th domain that parse passes.
	 */
	static final String TEXT = "3,0.5,medium:7,0.25,AtLeast_SEPARATOR_medium:1,1.0,Between_SEPARATOR_low_SEPARATOR_high";

	static DecisionMatrix parse(String text) {
		List<Domain> domains = Arrays.asList(new NumericIntegerDomain("count", 0, 10),
				new NumericRealDomain("score", 0, 1), QUALITY);
		return (DecisionMatrix) new DecisionMatrix().parseStructure(text, "countseparatorscoreseparatorquality",
				domains);
	}

	@Test
	public void editsValuesAndAlternatives() {
		DecisionMatrix matrix = new DecisionMatrix(2, 3);
		Domain[] domains = new Domain[3];
		for (int j = 0; j < 3; j++) {
			domains[j] = new NumericIntegerDomain("column" + j, 0, 10);
			matrix.setDomain(0, j, domains[j]);
			matrix.setDomain(1, j, domains[j]);
		}
		// The listener is added after the domains are set: six setValue calls plus backward,
		// remove, forward and initialize give the 10 events checked at the end.
		List<String> events = new ArrayList<String>();
		matrix.addPropertyChangeListener(event -> events.add(event.getPropertyName()));
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				matrix.setValue(i, j, i * 3 + j);
			}
		}
		assertEquals(5, matrix.getValue(1, 2));
		assertThrows(IllegalArgumentException.class, () -> matrix.setValue(2, 0, 1));
		assertThrows(IllegalArgumentException.class, () -> matrix.getValue(0, 3));

		// Cells hold i * 3 + j; moving column 2 back gives 0,2,1 and 3,5,4, dropping column 0
		// leaves 2,1 and 5,4, and the domains move with their values.
		matrix.backwardAlternativePreferences(2);
		matrix.removeAlternativePreferences(0);
		assertArrayEquals(new Object[][] { { 2, 1 }, { 5, 4 } }, (Object[][]) matrix.getPreferences());
		assertArrayEquals(new Object[][] { { domains[2], domains[1] }, { domains[2], domains[1] } },
				(Object[][]) matrix.getDomain());
		matrix.forwardAlternativePreferences(0);
		assertArrayEquals(new Object[][] { { 1, 2 }, { 4, 5 } }, (Object[][]) matrix.getPreferences());
		matrix.initialize();
		assertArrayEquals(new Object[][] { { null, null }, { null, null } }, (Object[][]) matrix.getPreferences());
		assertEquals(10, events.size());
		assertTrue(events.stream().allMatch(DecisionMatrix.FIELD_PREFERENCES::equals));
	}

	@Test
	public void textFormRoundTrips() {
		// The integer column yields an Integer and the real column a Float, hence 0.25f, not 0.25.
		DecisionMatrix matrix = parse(TEXT);
		assertEquals(3, matrix.getNumberOfCriteria());
		assertEquals(7, matrix.getValue(1, 0));
		assertEquals(0.25f, matrix.getValue(1, 1));
		assertEquals("medium", ((HesitantLinguisticValuation) matrix.getValue(0, 2)).getLabel().getName());
		// A second parse of the output must give the same text, so nothing is lost for these
		// domain kinds.
		assertEquals(TEXT, matrix.toString());
		assertEquals(TEXT, parse(matrix.toString()).toString());
	}

	@Test
	public void cloneIsDeepAndHashesAlike() throws CloneNotSupportedException {
		DecisionMatrix matrix = parse(TEXT);
		DecisionMatrix copy = (DecisionMatrix) matrix.clone();
		assertEquals(matrix.hashCode(), copy.hashCode());
		// Each printed cell is followed by a tab and '|', and each row ends with a newline.
		assertEquals(matrix.prettyFormat(), copy.prettyFormat());
		assertTrue(matrix.prettyFormat().startsWith("3\t|0.5\t|medium\t|\n"));

		// Editing the copy must leave the original's 3 and change only the copy's hash, so the
		// cells are not shared.
		copy.setValue(0, 0, 9);
		assertEquals(3, matrix.getValue(0, 0));
		assertNotEquals(matrix.hashCode(), copy.hashCode());
	}

	@Test
	public void visualizesNumbersAndTwoTuples() {
		// A Float passes through, an Integer widens, the two-tuple gives its label's place plus
		// its offset, 1 / 2 + 0.1 = 0.6, and the unset cell stays null.
		DecisionMatrix matrix = new DecisionMatrix(1, 4);
		matrix.setValue(0, 0, 0.25f);
		matrix.setValue(0, 1, 3);
		matrix.setValue(0, 2, new TwoTuple(QUALITY, QUALITY.getLabelSet().getLabel("medium"), 0.1f));
		assertArrayEquals(new Float[][] { { 0.25f, 3f, 0.6f, null } }, matrix.obtainVisualizeValues());
	}

	@Test
	public void randomFillsFromEachDomain() {
		DecisionMatrix matrix = new DecisionMatrix(20, 3);
		for (int i = 0; i < 20; i++) {
			matrix.setDomain(i, 0, new NumericIntegerDomain("count", 1, 5));
			matrix.setDomain(i, 1, new NumericRealDomain("score", 0.5f, 1));
			matrix.setDomain(i, 2, QUALITY);
		}
		// The result is a new matrix: each value lies in its cell's domain, the label range runs
		// low end first within positions 0 to 2, and the source keeps its null cells.
		DecisionMatrix random = (DecisionMatrix) matrix.random(3);
		for (int i = 0; i < 20; i++) {
			int count = (Integer) random.getValue(i, 0);
			float score = (Float) random.getValue(i, 1);
			int[] range = ((HesitantLinguisticValuation) random.getValue(i, 2)).getLabelRange();
			assertTrue(count >= 1 && count <= 5);
			assertTrue(score >= 0.5f && score <= 1);
			assertTrue(range[0] >= 0 && range[0] <= range[1] && range[1] <= 2);
			assertNull(matrix.getValue(i, 2));
		}
	}
}
