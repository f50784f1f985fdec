/*
 * Stand-in for the e4 application that loads this plug-in, which cannot be had here: it does that
 * application's part and no more, with the real e4 DI.
 */
package brilato.host;

import brilato.ase.service.ASEService;
import brilato.ase.service.IASEService;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.decisionmatrix.addon.E4DIAddon;
import brilato.decisionmatrix.addon.PreferencesAddon;
import brilato.decisionmatrix.command.GenerateRandomDecisionMatrix;
import brilato.decisionmatrix.l10n.Messages;
import brilato.decisionmatrix.preferences.PreferenceConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.runtime.preferences.BundleDefaultsScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.IInjector;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.di.internal.extensions.PreferencesObjectSupplier;
import org.eclipse.e4.core.di.suppliers.ExtendedObjectSupplier;
import org.eclipse.e4.core.di.suppliers.IObjectDescriptor;
import org.eclipse.e4.core.di.suppliers.IRequestor;
import org.eclipse.e4.core.internal.di.osgi.ProviderHelper;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;

/**
 * Loads the plug-in as its e4 application does: bundle defaults, the @Preference and @EventTopic
 * suppliers, a context with the script engine, a logger and the messages, then the addons and the
 * command's handler. main runs the command for the number of alternatives given.
 */
public class Host {

	private static final EventTopicSupplier EVENTS = new EventTopicSupplier();

	/**
	 * Starts the plug-in.
	 * 
	 * @return The context, holding the command's handler under its class.
	 * @throws Exception When a resource of the plug-in can't be read.
	 */
	public static IEclipseContext start() throws Exception {
		IEclipsePreferences defaults = BundleDefaultsScope.INSTANCE.getNode(PreferenceConstants.NODEPATH);
		load("/preferences.ini").forEach((key, value) -> defaults.put((String) key, (String) value));
		PreferencesObjectSupplier preferences = new PreferencesObjectSupplier();
		preferences.setPreferencesService(PreferencesService.getDefault());
		Suppliers.register(Preference.class, preferences);
		Suppliers.register(EventTopic.class, EVENTS);

		IEclipseContext context = EclipseContextFactory.create();
		context.set(IASEService.class, new ASEService());
		context.set(ILoggerProvider.class, StandardOutputLogger::new);
		Messages messages = new Messages();
		Properties texts = load("/OSGI-INF/l10n/bundle.properties");
		for (Field field : Messages.class.getFields()) {
			field.set(messages, texts.getProperty(field.getName()));
		}
		context.set(Messages.class, messages);
		ContextInjectionFactory.make(E4DIAddon.class, context);
		ContextInjectionFactory.make(PreferencesAddon.class, context);
		context.set(GenerateRandomDecisionMatrix.class,
				ContextInjectionFactory.make(GenerateRandomDecisionMatrix.class, context));
		return context;
	}

	/**
	 * Posts an event: the subscribers of its topic run with its data.
	 * 
	 * @param topic Topic of the event.
	 * @param data  Data of the event.
	 */
	public static void post(String topic, Object data) {
		EVENTS.post(topic, data);
	}

	/**
	 * Starts the plug-in and runs the command "generate random decision matrix".
	 * 
	 * @param args The number of alternatives, when given.
	 * @throws Exception When the plug-in can't start.
	 */
	public static void main(String[] args) throws Exception {
		IEclipseContext context = start();
		if (args.length > 0) {
			context.set(GenerateRandomDecisionMatrix.NUMBER_OF_ALTERNATIVES, Integer.valueOf(args[0]));
		}
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH);
		for (String key : new String[] { PreferenceConstants.RANDOM_DECISION_MATRIX_FUNCTION_KEY,
				PreferenceConstants.AGGREGATE_DECISION_MATRIX_FUNCTION_KEY }) {
			System.out.println(key + " = " + preferences.get(key, null));
		}
		GenerateRandomDecisionMatrix handler = context.get(GenerateRandomDecisionMatrix.class);
		boolean canExecute = (Boolean) ContextInjectionFactory.invoke(handler, CanExecute.class, context);
		System.out.println("Can execute: " + canExecute);
		if (canExecute) {
			DecisionMatrix matrix = (DecisionMatrix) ContextInjectionFactory.invoke(handler, Execute.class, context);
			System.out.print(matrix.prettyFormat());
			System.out.println("Values: " + Arrays.deepToString(matrix.obtainVisualizeValues()));
			System.out.println("Ranking: " + matrix.createRanking());
		}
	}

	private static Properties load(String resource) throws IOException {
		Properties result = new Properties();
		try (InputStream in = Host.class.getResourceAsStream(resource)) {
			result.load(in);
		}
		return result;
	}

	/**
	 * Registers extended suppliers where e4 DI looks for them outside OSGi.
	 */
	private static class Suppliers extends ProviderHelper {

		static void register(Class<?> qualifier, ExtendedObjectSupplier supplier) {
			extendedSuppliers.put(qualifier.getName(), supplier);
		}
	}

	/**
	 * Supplies @EventTopic: a posted event's data goes to each subscriber of its topic, once.
	 */
	private static class EventTopicSupplier extends ExtendedObjectSupplier {

		private Map<String, Set<IRequestor>> subscribers = new HashMap<String, Set<IRequestor>>();
		private Map<String, Object> events = new HashMap<String, Object>();

		@Override
		public Object get(IObjectDescriptor descriptor, IRequestor requestor, boolean track, boolean group) {
			String topic = descriptor.getQualifier(EventTopic.class).value();
			if (track) {
				subscribers.computeIfAbsent(topic, t -> new LinkedHashSet<IRequestor>()).add(requestor);
			}
			return events.containsKey(topic) ? events.get(topic) : IInjector.NOT_A_VALUE;
		}

		void post(String topic, Object data) {
			events.put(topic, data);
			for (IRequestor requestor : new ArrayList<IRequestor>(subscribers.getOrDefault(topic, Set.of()))) {
				if (requestor.isValid()) {
					requestor.resolveArguments(false);
					requestor.execute();
				}
			}
			events.remove(topic);
		}
	}

	/**
	 * A logger printing to standard output.
	 */
	private static class StandardOutputLogger extends Logger {

		private String name;

		StandardOutputLogger(Class<?> clazz) {
			name = clazz.getSimpleName();
		}

		private void print(String level, Throwable t, String message) {
			System.out.println("[" + level + "] " + name + ": " + message + (t == null ? "" : " " + t));
		}

		@Override
		public boolean isErrorEnabled() {
			return true;
		}

		@Override
		public void error(Throwable t, String message) {
			print("ERROR", t, message);
		}

		@Override
		public boolean isWarnEnabled() {
			return true;
		}

		@Override
		public void warn(Throwable t, String message) {
			print("WARN", t, message);
		}

		@Override
		public boolean isInfoEnabled() {
			return true;
		}

		@Override
		public void info(Throwable t, String message) {
			print("INFO", t, message);
		}

		@Override
		public boolean isTraceEnabled() {
			return false;
		}

		@Override
		public void trace(Throwable t, String message) {
		}

		@Override
		public boolean isDebugEnabled() {
			return false;
		}

		@Override
		public void debug(Throwable t) {
		}

		@Override
		public void debug(Throwable t, String message) {
		}
	}
}
