/*
 * Stand-in for the platform's label set of a FuzzySet, which cannot be had here: only the members
 * this plug-in and the other stand-ins call.
 */
package brilato.domain.fuzzyset.labelset;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a linguistic domain, in order.
 */
public class LabelSet {

	private List<Label> labels = new ArrayList<Label>();

	/**
	 * @param label Label added after the others.
	 */
	public void addLabel(Label label) {
		labels.add(label);
	}

	/**
	 * @param name Name of the label.
	 * @return The label of that name, or null when there is none.
	 */
	public Label getLabel(String name) {
		for (Label label : labels) {
			if (label.getName().equals(name)) {
				return label;
			}
		}
		return null;
	}

	/**
	 * @param position Position of the label, from 0.
	 * @return The label at that position.
	 */
	public Label getLabel(int position) {
		return labels.get(position);
	}

	/**
	 * @return Number of labels.
	 */
	public int getCardinality() {
		return labels.size();
	}
}
