/*
 * Stand-in for the platform's script engine service interface (brilato.ase.service), which cannot
 * be had here: only the members this plug-in calls.
 */
package brilato.ase.service;

import brilato.ase.ExecutionBuilder;
import brilato.ase.FragmentBuilder;
import brilato.ase.Function;
import brilato.ase.RunnableScript;

import java.util.Map;

/**
 * The script engine (ASE): runs the workspace's functions and code fragments.
 */
public interface IASEService {

	/**
	 * @return A builder of a function call.
	 */
	ExecutionBuilder createExecutionBuilder();

	/**
	 * @return A builder of a code fragment.
	 */
	FragmentBuilder createFragmentBuilder();

	/**
	 * @param function   Name of the function.
	 * @param parameters Parameters text, as ParametersBuilder joins it.
	 * @return The script run, holding the function's result.
	 */
	RunnableScript executeFunction(String function, String parameters);

	/**
	 * @return The workspace's functions by file.
	 */
	Map<String, Function> getFunctions();
}
