/*
 * Keeps the random and aggregation function preferences pointing at functions the ASE service
 * currently offers. At start and after each workspace change, it looks up each preference's stored
 * function name among the service's functions. If there is no match, it falls back to the bundle
 * default, writing the default back, or removing the preference when the default is unknown too.
 * Each matched function's file is remembered against its preference key, so that when a
 * function-deleted event names that file, the key is reset to its default. A preference change
 * listener repeats the check for whichever key changed.
 */
package brilato.decisionmatrix.addon;

import brilato.ase.Function;
import brilato.ase.service.IASEService;
import brilato.decisionmatrix.l10n.Messages;
import brilato.decisionmatrix.preferences.PreferenceConstants;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.core.services.nls.Translation;
import org.osgi.service.prefs.BackingStoreException;

public class PreferencesAddon {
	private IASEService aseService;
	private IEclipsePreferences preferences;
	private Logger logger;
	private Messages messages;
	/**
	 * Maps a function's file to the preference key that uses it. If both keys use the same file,
	 * the aggregation key wins, because setFunctions validates it after the random key and put
	 * overwrites.
	 */
	private Map<String, String> functionsFiles;
	private IPreferenceChangeListener listener = event -> setPreferenceValidFunction(event.getKey());

	@PostConstruct
	private void initialize(@Translation Messages messages, ILoggerProvider loggerProvider,
			IASEService service,
			@Preference(nodePath = PreferenceConstants.NODEPATH) IEclipsePreferences preferences) {
		this.logger = loggerProvider.getClassLogger(getClass());
		this.messages = messages;
		this.aseService = service;
		this.preferences = preferences;
		setFunctions();
	}

	private void setFunctions() {
		functionsFiles = new HashMap<String, String>();
		setPreferenceValidFunction(PreferenceConstants.RANDOM_DECISION_MATRIX_FUNCTION_KEY);
		setPreferenceValidFunction(PreferenceConstants.AGGREGATE_DECISION_MATRIX_FUNCTION_KEY);
		// The one listener is registered again, not added twice, so after repeated workspace
		// changes one preference change still runs setPreferenceValidFunction once.
		addPreferenceChangeListener();
	}

	/**
	 * Example: a stored name with no matching function, or no stored value at all (null equals no
	 * name), falls through to the bundle default for that key.
	 */
	private void setPreferenceValidFunction(String key) {
		String functionName = getPreferencesValue(key);
		Optional<Function> optionalFunction = getFunction(functionName);
		Consumer<? super Function> saveFunctionFile = f -> functionsFiles.put(f.getFile(), key);
		optionalFunction.ifPresent(saveFunctionFile);
		if (!optionalFunction.isPresent()) {
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	private String getPreferencesValue(String key) {
		return preferences.get(key, null);
	}
	
	private Optional<Function> getFunction(String name) {
		return aseService.getFunctions().values().stream().filter(f -> f.getName().equals(name)).findFirst();
	}

	/**
	 * Returns the default's function; when the default is absent or unmatched, the result is empty
	 * and the key is removed so that no stale name remains stored.
	 */
	private Optional<Function> restorePreferenceFunction(String key) {
		String functionName = getPreferencesDefaultValue(key);
		Optional<Function> function = getFunction(functionName);
		if (!function.isPresent()) {
			removePreference(key);
		} else {
			putPreference(key, functionName);
		}
		return function;
	}

	private String getPreferencesDefaultValue(String key) {
		return BundleDefaultsScope.INSTANCE.getNode(PreferenceConstants.NODEPATH).get(key, null);
	}

	private void putPreference(String key, String value) {
		preferences.put(key, value);
		try {
			// Flush writes the change to the backing store; a failure is only logged, and the
			// value stays set in memory.
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	private void removePreference(String key) {
		preferences.remove(key);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error(MessageFormat.format(messages.preferences_x_flush_fail, PreferenceConstants.NODEPATH));
		}
	}

	private void addPreferenceChangeListener() {
		preferences.removePreferenceChangeListener(listener);
		preferences.addPreferenceChangeListener(listener);
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceFunctionDeleted(@EventTopic("WORKSPACE/FUNCTION/DELETED") Map<String, String> event) {
		String file = event.get("file");
		// A file not recorded by a validated key gives null here, and the event is ignored.
		String key = functionsFiles.get(file);
		if (key != null) {
			Consumer<? super Function> saveFunctionFile = f -> functionsFiles.put(f.getFile(), key);
			restorePreferenceFunction(key).ifPresent(saveFunctionFile);
		}
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	private void subscribeTopicWorkspaceChanged(@EventTopic("WORKSPACE/CHANGED") Map<String, String> event) {
		// Rebuilds the map from scratch, dropping entries for files of functions that are no
		// longer chosen.
		setFunctions();
	}

}
