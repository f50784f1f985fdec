/*
 * Tests DecisionMatrix jobs that go through the script engine: visualizing and ranking hesitant
 * matrices and grouping experts' matrices. The host starts once before the class, and the
 * linguistic helper parses rows whose three columns all use QUALITY. Expected numbers match the
 * workspace's unify-then-disunify value, sum(d·t) / (g · sum(d)) over label degrees d at positions
 * t, with g = 2.
 */
package brilato.decisionmatrix;

import static brilato.decisionmatrix.DecisionMatrixTest.QUALITY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import brilato.decisionmatrix.ranking.DecisionMatrixDominanceRanking;
import brilato.domain.Domain;
import brilato.host.Host;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The matrix jobs that run through the script engine: hesitant visualize, rank, group experts.
 */
public class EngineJobsTest {

	@BeforeClass
	public static void startPlugin() throws Exception {
		Host.start();
	}

	static DecisionMatrix linguistic(String text) {
		List<Domain> domains = Arrays.asList(QUALITY);
		return (DecisionMatrix) new DecisionMatrix().parseStructure(text, "qualityseparatorqualityseparatorquality",
				domains);
	}

	@Test
	public void visualizesHesitantMatrix() {
		DecisionMatrix matrix = linguistic(
				"medium,AtLeast_SEPARATOR_medium,Between_SEPARATOR_low_SEPARATOR_medium:low,low,low");
		matrix.setValue(1, 0, null);
		Float[][] values = matrix.obtainVisualizeValues();
		// At least medium gives degrees 0.5, 1, 1 over low, medium, high, so (1 + 2) / (2 · 2.5) =
		// 0.6; between low and medium gives 1, 1, 0.5, so 2 / 5 = 0.4.
		assertArrayEquals(new float[] { 0.5f, 0.6f, 0.4f },
				new float[] { values[0][0], values[0][1], values[0][2] }, 1e-3f);
		assertNull(values[1][0]);
	}

	@Test
	public void ranksAlternativesByTheirMean() {
		DecisionMatrix matrix = new DecisionMatrix(2, 3);
		// Column means are 0.3, 0.8 and 0.4, so alternative 2 ranks first, 3 second and 1 third,
		// giving the order {3, 1, 2}.
		matrix.prepareStructureForPreferences(new Object[][] { { 0.2f, 0.9f, 0.5f }, { 0.4f, 0.7f, 0.3f } });
		DecisionMatrixDominanceRanking ranking = (DecisionMatrixDominanceRanking) matrix.createRanking();
		assertArrayEquals(new Integer[] { 3, 1, 2 }, ranking.getAlternativesOrder());
		assertEquals(0.8f, ranking.getAlternativesValues()[1], 1e-6f);
	}

	@Test
	public void ranksHesitantMatrix() {
		DecisionMatrixDominanceRanking ranking = (DecisionMatrixDominanceRanking) linguistic(
				"low,AtLeast_SEPARATOR_medium,Between_SEPARATOR_low_SEPARATOR_medium").createRanking();
		assertArrayEquals(new Integer[] { 3, 1, 2 }, ranking.getAlternativesOrder());
		assertEquals(0.6f, ranking.getAlternativesValues()[1], 1e-3f);
	}

	@Test
	public void groupsExpertsThroughConfiguredFunction() {
		DecisionMatrix first = new DecisionMatrix(1, 2);
		first.prepareStructureForPreferences(new Object[][] { { 0.2f, 0.4f } });
		DecisionMatrix second = new DecisionMatrix(1, 2);
		second.prepareStructureForPreferences(new Object[][] { { 0.6f, 0.8f } });
		Structure numeric = first.groupPreferences(2, 2, 1, new Structure[] { first, second });
		// Per cell mean: (0.2 + 0.6) / 2 = 0.4 and (0.4 + 0.8) / 2 = 0.6.
		assertArrayEquals(new Object[][] { { 0.4f, 0.6f } }, (Object[][]) numeric.getPreferences());

		DecisionMatrix low = linguistic("low,high,medium");
		DecisionMatrix medium = linguistic("medium,high,medium");
		// Low gives 1/6 and medium 0.5, so the mean 1/3 rounds to medium, position 1, leaving 1/3
		// - 1/2 = -0.167; high gives 5/6, rounding to high with the same offset.
		DecisionMatrix group = (DecisionMatrix) low.groupPreferences(2, 3, 1, new Structure[] { low, medium });
		assertEquals(QUALITY, group.getDomain(0, 2));
		assertEquals(0.5f, ((TwoTuple) group.getValue(0, 2)).calculateInverseDelta(), 1e-3f);
		assertEquals("(medium; -0.167)", group.getValue(0, 0).toString());
		assertEquals("(high; -0.167)", group.getValue(0, 1).toString());

		// With one cell missing, the group keeps two alternatives but leaves cell (0, 0) null.
		second.setValue(0, 1, null);
		DecisionMatrix empty = (DecisionMatrix) first.groupPreferences(2, 2, 1, new Structure[] { first, second });
		assertEquals(2, empty.getNumberOfAlternatives());
		assertNull(empty.getValue(0, 0));
	}
}
