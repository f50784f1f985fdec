/*
 * Stand-in for the platform's script engine RunnableScript (brilato.ase), which cannot be had here:
 * only the members this plug-in calls.
 */
package brilato.ase;

/**
 * A script that has run, holding its result.
 */
public class RunnableScript {

	private Object result;

	/**
	 * @param result Result of the script.
	 */
	public RunnableScript(Object result) {
		this.result = result;
	}

	/**
	 * @return Result of the script, or null.
	 */
	public Object getResult() {
		return result;
	}
}
