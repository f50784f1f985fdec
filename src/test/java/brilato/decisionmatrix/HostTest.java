/*
 * Tests the random-matrix command handler and the two addons inside the Eclipse context the host
 * returns on start. All three tests share that static context and the plug-in's instance-scope
 * preferences; the preferences test ends by restoring the function it removes, which the command
 * test relies on to run RandomDecisionMatrix whichever runs first.
 */
package brilato.decisionmatrix;

import static brilato.decisionmatrix.preferences.PreferenceConstants.AGGREGATE_DECISION_MATRIX_FUNCTION_KEY;
import static brilato.decisionmatrix.preferences.PreferenceConstants.NODEPATH;
import static brilato.decisionmatrix.preferences.PreferenceConstants.RANDOM_DECISION_MATRIX_FUNCTION_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import brilato.ase.Function;
import brilato.ase.service.IASEService;
import brilato.decisionmatrix.addon.E4DIAddon;
import brilato.decisionmatrix.command.GenerateRandomDecisionMatrix;
import brilato.hlpr.valuation.HesitantLinguisticValuation;
import brilato.host.Host;

import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command and the two addons, in a context started as the host starts it.
 */
public class HostTest {

	static IEclipseContext context;

	@BeforeClass
	public static void startPlugin() throws Exception {
		context = Host.start();
	}

	@Test
	public void commandNeedsTwoAlternativesAndRunsConfiguredFunction() {
		// CanExecute and Execute are invoked through ContextInjectionFactory so their arguments
		// come from the context; with no count, and with 1, the command must stay disabled.
		GenerateRandomDecisionMatrix handler = context.get(GenerateRandomDecisionMatrix.class);
		assertEquals(false, ContextInjectionFactory.invoke(handler, CanExecute.class, context));
		context.set(GenerateRandomDecisionMatrix.NUMBER_OF_ALTERNATIVES, 1);
		assertEquals(false, ContextInjectionFactory.invoke(handler, CanExecute.class, context));
		context.set(GenerateRandomDecisionMatrix.NUMBER_OF_ALTERNATIVES, 2);
		assertEquals(true, ContextInjectionFactory.invoke(handler, CanExecute.class, context));

		context.set(GenerateRandomDecisionMatrix.NUMBER_OF_ALTERNATIVES, 4);
		// RandomDecisionMatrix builds three rows by n columns, so with n = 4 cell (2, 3) is the
		// last one.
		DecisionMatrix matrix = (DecisionMatrix) ContextInjectionFactory.invoke(handler, Execute.class, context);
		assertEquals(4, matrix.getNumberOfAlternatives());
		assertTrue(matrix.getValue(2, 3) instanceof HesitantLinguisticValuation);
	}

	@Test
	public void e4DIAddonHandsOnTheService() {
		// The addon must keep the very instance the context holds.
		assertSame(context.get(IASEService.class), E4DIAddon.aseService);
	}

	@Test
	public void preferencesAddonKeepsFunctionsValid() {
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(NODEPATH);
		assertEquals("RandomDecisionMatrix", preferences.get(RANDOM_DECISION_MATRIX_FUNCTION_KEY, null));
		assertEquals("MeanAggregation", preferences.get(AGGREGATE_DECISION_MATRIX_FUNCTION_KEY, null));
		// A name that matches no function is replaced by the default as soon as it is put.
		preferences.put(RANDOM_DECISION_MATRIX_FUNCTION_KEY, "Unknown");
		assertEquals("RandomDecisionMatrix", preferences.get(RANDOM_DECISION_MATRIX_FUNCTION_KEY, null));

		Map<String, Function> functions = context.get(IASEService.class).getFunctions();
		Function random = functions.values().stream().filter(f -> f.getName().equals("RandomDecisionMatrix"))
				.findFirst().get();
		functions.remove(random.getFile());
		// Removing the file and posting its deletion must clear the preference that named it.
		Host.post("WORKSPACE/FUNCTION/DELETED", Map.of("file", random.getFile()));
		assertNull(preferences.get(RANDOM_DECISION_MATRIX_FUNCTION_KEY, null));

		functions.put(random.getFile(), random);
		// After the file returns, a workspace change lets the addon set the default again.
		Host.post("WORKSPACE/CHANGED", Map.of());
		assertEquals("RandomDecisionMatrix", preferences.get(RANDOM_DECISION_MATRIX_FUNCTION_KEY, null));
	}
}
