/*
 * Stand-in for the platform's script engine ParametersBuilder (brilato.ase), which cannot be had
 * here: only the members this plug-in calls.
 */
package brilato.ase;

import java.util.StringJoiner;

/**
 * Builds the parameters text of a function call: one name=value line a parameter.
 */
public class ParametersBuilder {

	/** Separates the parameters in the joined text. */
	public static final String SEPARATOR = "\n";

	private StringJoiner parameters = new StringJoiner(SEPARATOR);

	/**
	 * @return A new builder with no parameters.
	 */
	public static ParametersBuilder aseDefault() {
		return new ParametersBuilder();
	}

	/**
	 * @param name  Name of the parameter.
	 * @param value Value of the parameter.
	 * @return This builder.
	 */
	public ParametersBuilder add(String name, String value) {
		parameters.add(name + "=" + value);
		return this;
	}

	/**
	 * @return The parameters text.
	 */
	public String join() {
		return parameters.toString();
	}
}
