/*
 * Stand-in for the platform's TwoTuple (brilato.twotuple), which cannot be had here: only the
 * members this plug-in and the other stand-ins call.
 */
package brilato.twotuple;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;

import java.util.Locale;
import java.util.Objects;

/**
 * A linguistic two-tuple (label, alpha) over a FuzzySet, on the [0, 1] scale: its value is
 * position / g + alpha, for g + 1 labels.
 */
public class TwoTuple implements Cloneable {

	private FuzzySet domain;
	private Label label;
	private float alpha;

	/**
	 * @param domain Domain of the two-tuple.
	 * @param label  Label of the two-tuple.
	 * @param alpha  Symbolic translation, on the [0, 1] scale.
	 */
	public TwoTuple(FuzzySet domain, Label label, float alpha) {
		this.domain = domain;
		this.label = label;
		this.alpha = alpha;
	}

	/**
	 * @return The value of the two-tuple in [0, 1].
	 */
	public float calculateInverseDelta() {
		return (float) label.getPosition() / (domain.getLabelSet().getCardinality() - 1) + alpha;
	}

	@Override
	public TwoTuple clone() {
		try {
			return (TwoTuple) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(domain, label, alpha);
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "(%s; %.3f)", label.getName(), alpha);
	}
}
