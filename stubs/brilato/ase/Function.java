/*
 * Stand-in for the platform's script engine Function (brilato.ase), which cannot be had here: only
 * the members this plug-in calls.
 */
package brilato.ase;

import java.util.Map;

/**
 * A function of the workspace, known by its name and the file that holds it; its body runs over
 * the variables of a call.
 */
public class Function {

	private String name;
	private String file;
	private java.util.function.Function<Map<String, Object>, Object> body;

	/**
	 * @param name Name of the function.
	 * @param file File that holds the function.
	 * @param body Body of the function, from the variables to the result.
	 */
	public Function(String name, String file, java.util.function.Function<Map<String, Object>, Object> body) {
		this.name = name;
		this.file = file;
		this.body = body;
	}

	/**
	 * @param variables Variables of the call, by name.
	 * @return Result of the function.
	 */
	public Object run(Map<String, Object> variables) {
		return body.apply(variables);
	}

	/**
	 * @return Name of the function.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return File that holds the function.
	 */
	public String getFile() {
		return file;
	}
}
