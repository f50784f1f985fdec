/*
 * Command handler that asks the ASE service to run the function named in the random-function
 * preference and returns the resulting decision matrix. It is enabled only for a number of
 * alternatives of at least two, and it logs that answer only when it changes.
 */
package brilato.decisionmatrix.command;

import brilato.ase.ParametersBuilder;
import brilato.ase.service.IASEService;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.decisionmatrix.preferences.PreferenceConstants;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.services.log.ILoggerProvider;
import org.eclipse.e4.core.services.log.Logger;

public class GenerateRandomDecisionMatrix {
	public static final String ID = "brilato.decisionmatrix.command.generate_random_decisionmatrix";
	public static final String NUMBER_OF_ALTERNATIVES = "number_of_alternatives";
	private Logger logger;
	/**
	 * Null until the first enablement check, so the first result is always logged.
	 */
	private Boolean lastCheckCanExecute;

	@Inject
	public void instantiateLogger(ILoggerProvider loggerProvider) {
		logger = loggerProvider.getClassLogger(getClass());
	}

	@Execute
	public DecisionMatrix execute(@Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives, IASEService aseService,
			@Preference(nodePath = PreferenceConstants.NODEPATH, value = PreferenceConstants.RANDOM_DECISION_MATRIX_FUNCTION_KEY) String function) {
		logger.info(DecisionMatrix.class.getSimpleName(), ID);
		return generateRandomDecisionMatrix(aseService, function, numberOfAlternatives);
	}

	private static DecisionMatrix generateRandomDecisionMatrix(IASEService aseService, String function,
			int numberOfAlternatives) {
		// Passes the alternatives count as parameter "n", in string form, on top of the ASE
		// default parameters, then casts the function's result to a decision matrix.
		return (DecisionMatrix) aseService
				.executeFunction(function, ParametersBuilder.aseDefault()
						.add("n", Integer.toString(numberOfAlternatives)).join())
				.getResult();
	}

	@CanExecute()
	public boolean canExecute(@Optional @Named(NUMBER_OF_ALTERNATIVES) Integer numberOfAlternatives) {
		boolean can = checkCanCondition(numberOfAlternatives);
		tryToLogCanExecute(can);
		return can;
	}

	private boolean checkCanCondition(Integer numberOfAlternatives) {
		if (numberOfAlternatives == null)
			return false;
		// For example, 1 or 0 disables the command, while 2 enables it.
		if (numberOfAlternatives < 2)
			return false;
		return true;
	}

	private void tryToLogCanExecute(boolean can) {
		// XOR with the previous answer: checks returning true, true, false log only the first and
		// the third.
		boolean log = lastCheckCanExecute != null ? lastCheckCanExecute ^ can : true;
		lastCheckCanExecute = can;
		if (log)
			logger.info("DecissionMatrix {0}: {1}", ID, can);
	}
}
