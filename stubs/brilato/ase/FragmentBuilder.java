/*
 * Stand-in for the platform's script engine builder of code fragments, which cannot be had here:
 * only the members this plug-in calls.
 */
package brilato.ase;

/**
 * Builds and evaluates a code fragment over variables.
 */
public interface FragmentBuilder {

	/**
	 * @param name  Name of the variable.
	 * @param value Value of the variable.
	 * @return This builder.
	 */
	FragmentBuilder putVariable(String name, Object value);

	/**
	 * @param code Code of the fragment, such as module.fn(a, b).
	 * @return This builder.
	 */
	FragmentBuilder setCode(String code);

	/**
	 * @param type Class name of the result.
	 * @return This builder.
	 */
	FragmentBuilder setOutputType(String type);

	/**
	 * @return The script run, holding the fragment's result.
	 */
	RunnableScript eval();
}
