/*
 * Stand-in for the platform's FuzzySet (brilato.domain.fuzzyset), which cannot be had here: only
 * the members this plug-in calls.
 */
package brilato.domain.fuzzyset;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.function.TriangularFunction;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.domain.fuzzyset.labelset.LabelSet;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A linguistic domain: its labels are a uniform partition of [0, 1] in triangles.
 */
public class FuzzySet extends Domain {

	private LabelSet labelSet = new LabelSet();

	/**
	 * @param id         Id of the domain.
	 * @param labelNames Names of the labels, from the lowest.
	 */
	public FuzzySet(String id, String... labelNames) {
		super(id);
		float g = labelNames.length - 1;
		for (int i = 0; i < labelNames.length; i++) {
			TriangularFunction semantic = new TriangularFunction(Math.max(0, (i - 1) / g), i / g,
					Math.min(1, (i + 1) / g));
			labelSet.addLabel(new Label(labelNames[i], i, semantic));
		}
	}

	/**
	 * @return The labels of the domain.
	 */
	public LabelSet getLabelSet() {
		return labelSet;
	}

	@Override
	public Label createDataRandom() {
		return labelSet.getLabel(ThreadLocalRandom.current().nextInt(labelSet.getCardinality()));
	}
}
