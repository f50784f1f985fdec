/*
 * Stand-in for the platform's Label (brilato.domain.fuzzyset.labelset), which cannot be had here:
 * only the members this plug-in and the other stand-ins call.
 */
package brilato.domain.fuzzyset.labelset;

import brilato.domain.fuzzyset.function.TriangularFunction;

/**
 * A linguistic label: its name, its position in the label set and its semantic.
 */
public class Label {

	private String name;
	private int position;
	private TriangularFunction semantic;

	/**
	 * @param name     Name of the label.
	 * @param position Position in the label set, from 0.
	 * @param semantic Membership function of the label.
	 */
	public Label(String name, int position, TriangularFunction semantic) {
		this.name = name;
		this.position = position;
		this.semantic = semantic;
	}

	/**
	 * @return Name of the label.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Position in the label set, from 0.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return Membership function of the label.
	 */
	public TriangularFunction getSemantic() {
		return semantic;
	}
}
