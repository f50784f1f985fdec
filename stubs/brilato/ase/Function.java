/*
 * Stand-in for the platform's script engine Function (brilato.ase), which cannot be had here: only
 * the members this plug-in calls.
 */
package brilato.ase;

/**
 * A function of the workspace, known by its name and the file that holds it.
 */
public class Function {

	private String name;
	private String file;

	/**
	 * @param name Name of the function.
	 * @param file File that holds the function.
	 */
	public Function(String name, String file) {
		this.name = name;
		this.file = file;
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
