/*
 * Stand-in for the platform's Structure (brilato.structure), which cannot be had here: only the
 * members this plug-in calls.
 */
package brilato.structure;

import brilato.domain.Domain;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * A preference structure of an expert; listeners are told of its changes through
 * {@link #changes}.
 */
public abstract class Structure {

	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * @return The preferences of the structure.
	 */
	public abstract Object getPreferences();

	/**
	 * @return The size of the preferences.
	 */
	public abstract Object getPreferenceSize();

	/**
	 * @param indexes Indexes of the value.
	 * @return The value at the indexes.
	 */
	public abstract Object getValue(Object... indexes);

	/**
	 * Rebuilds the structure from its text form.
	 * 
	 * @param readablePreference Text form of the preferences.
	 * @param readableDomains    Names of the domains.
	 * @param domains            Domains the names refer to.
	 * @return The structure read.
	 */
	public abstract Structure parseStructure(String readablePreference, String readableDomains, List<Domain> domains);

	/**
	 * @param info Sizes of the structure.
	 * @return A new empty structure.
	 */
	public abstract Object createDefaultStructure(Object... info);

	/**
	 * @param listener Listener to add.
	 */
	public abstract void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * @param listener Listener to remove.
	 */
	public abstract void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * @return A readable text of the preferences.
	 */
	public abstract String prettyFormat();

	/**
	 * @return Keys of the random generation.
	 */
	public abstract String[] getRandomKeys();

	/**
	 * @return Keys of the preferences.
	 */
	public abstract String[] getPreferencesKeys();

	/**
	 * @param n Number of elements.
	 * @return A random structure.
	 */
	public abstract Structure random(int n);

	/**
	 * @return Whether the structure has domains.
	 */
	public abstract boolean hasDomain();
}
