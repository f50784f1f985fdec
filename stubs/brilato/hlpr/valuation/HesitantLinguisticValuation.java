/*
 * Stand-in for the platform's HesitantLinguisticValuation (brilato.hlpr.valuation), which cannot be
 * had here: only the members this plug-in and the other stand-ins call.
 */
package brilato.hlpr.valuation;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.domain.fuzzyset.labelset.LabelSet;

import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A hesitant linguistic valuation over a FuzzySet: a label, a unary relation with a term, or
 * Between two terms. Its text form is the label's name, Type_SEPARATOR_term or
 * Between_SEPARATOR_lower_SEPARATOR_upper.
 */
public class HesitantLinguisticValuation implements Cloneable {

	private static final String SEPARATOR = "_SEPARATOR_";

	private FuzzySet domain;
	/** Null for a single label, else an EUnaryRelationType or EBinaryRelationType. */
	private Enum<?> relation;
	/** The label, the term of a unary relation or the lower term of Between. */
	private Label term;
	private Label upperTerm;

	/**
	 * @param domain Domain of the valuation.
	 */
	public HesitantLinguisticValuation(FuzzySet domain) {
		this.domain = domain;
	}

	/**
	 * @return Domain of the valuation.
	 */
	public FuzzySet getDomain() {
		return domain;
	}

	/**
	 * @param label The single label of the valuation.
	 */
	public void setLabel(Label label) {
		set(null, label, null);
	}

	/**
	 * @return The single label of the valuation, or null when it is a relation.
	 */
	public Label getLabel() {
		return relation == null ? term : null;
	}

	/**
	 * @param type Type of the relation.
	 * @param term Term of the relation.
	 */
	public void setUnaryRelation(EUnaryRelationType type, Label term) {
		set(type, term, null);
	}

	/**
	 * @param lowerTerm Lower term of Between.
	 * @param upperTerm Upper term of Between.
	 */
	public void setBinaryRelation(Label lowerTerm, Label upperTerm) {
		set(EBinaryRelationType.Between, lowerTerm, upperTerm);
	}

	private void set(Enum<?> relation, Label term, Label upperTerm) {
		this.relation = relation;
		this.term = term;
		this.upperTerm = upperTerm;
	}

	/**
	 * @return Positions of the first and the last label the valuation covers.
	 */
	public int[] getLabelRange() {
		int position = term.getPosition();
		int last = domain.getLabelSet().getCardinality() - 1;
		switch (relation == null ? "" : relation.name()) {
		case "AtLeast":
			return new int[] { position, last };
		case "AtMost":
			return new int[] { 0, position };
		case "LowerThan":
			return new int[] { 0, position - 1 };
		case "GreaterThan":
			return new int[] { position + 1, last };
		case "Between":
			return new int[] { position, upperTerm.getPosition() };
		default:
			return new int[] { position, position };
		}
	}

	/**
	 * Creates a random valuation: a label, a unary relation or Between.
	 * 
	 * @param domain Domain of the new valuation.
	 * @return A new random valuation.
	 */
	public HesitantLinguisticValuation generateHesitantValuationRandom(FuzzySet domain) {
		HesitantLinguisticValuation result = new HesitantLinguisticValuation(domain);
		ThreadLocalRandom random = ThreadLocalRandom.current();
		LabelSet labels = domain.getLabelSet();
		int last = labels.getCardinality() - 1;
		int lower = random.nextInt(last);
		int upper = random.nextInt(lower + 1, last + 1);
		int kind = random.nextInt(EUnaryRelationType.values().length + 2);
		if (kind < EUnaryRelationType.values().length) {
			EUnaryRelationType type = EUnaryRelationType.values()[kind];
			boolean upwards = type == EUnaryRelationType.AtMost || type == EUnaryRelationType.LowerThan;
			result.setUnaryRelation(type, labels.getLabel(upwards ? upper : lower));
		} else if (kind == EUnaryRelationType.values().length) {
			result.setBinaryRelation(labels.getLabel(lower), labels.getLabel(upper));
		} else {
			result.setLabel(labels.getLabel(random.nextInt(last + 1)));
		}
		return result;
	}

	@Override
	public HesitantLinguisticValuation clone() {
		try {
			return (HesitantLinguisticValuation) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(domain, relation, term, upperTerm);
	}

	@Override
	public String toString() {
		String result = (relation == null ? "" : relation + SEPARATOR) + term.getName();
		return upperTerm == null ? result : result + SEPARATOR + upperTerm.getName();
	}
}
