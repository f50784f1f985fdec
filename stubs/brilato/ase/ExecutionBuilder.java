/*
 * Stand-in for the platform's script engine builder of function calls, which cannot be had here:
 * only the members this plug-in calls.
 */
package brilato.ase;

/**
 * Builds and runs a call of a workspace function.
 */
public interface ExecutionBuilder {

	/**
	 * @param function Name of the function.
	 * @return This builder.
	 */
	ExecutionBuilder setFunction(String function);

	/**
	 * @param name  Name of the variable.
	 * @param value Value of the variable.
	 * @return This builder.
	 */
	ExecutionBuilder putVariable(String name, Object value);

	/**
	 * @return The script run, holding the function's result.
	 */
	RunnableScript execute();
}
