/*
 * Stand-in for the platform's AlternativeRanking (brilato.structure.ranking), which cannot be had
 * here: only the members this plug-in calls.
 */
package brilato.structure.ranking;

import java.text.MessageFormat;

/**
 * Position and value of an alternative in a ranking.
 */
public class AlternativeRanking {

	private int position;
	private float value;

	/**
	 * @param position Position of the alternative, from 1.
	 * @param value    Value of the alternative.
	 */
	public AlternativeRanking(int position, float value) {
		this.position = position;
		this.value = value;
	}

	/**
	 * @return Position of the alternative.
	 */
	public int getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0} ({1})", position, value);
	}
}
