/*
 * Stand-in for the platform's script engine (ASE) service, which cannot be had here: it runs the
 * workspace's functions and code fragments, written in Java in brilato.ase.Workspace.
 */
package brilato.ase.service;

import brilato.ase.ExecutionBuilder;
import brilato.ase.FragmentBuilder;
import brilato.ase.Function;
import brilato.ase.ParametersBuilder;
import brilato.ase.RunnableScript;
import brilato.ase.Workspace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the workspace's functions by name and its fragments by their code, module.fn(a, b).
 */
public class ASEService implements IASEService {

	private static final Pattern CALL = Pattern.compile("(.+)\\((.*)\\)");

	private Map<String, Function> functions = Workspace.functions();

	@Override
	public ExecutionBuilder createExecutionBuilder() {
		return new Builder();
	}

	@Override
	public FragmentBuilder createFragmentBuilder() {
		return new Builder();
	}

	@Override
	public RunnableScript executeFunction(String function, String parameters) {
		Map<String, Object> variables = new HashMap<String, Object>();
		for (String parameter : parameters.split(ParametersBuilder.SEPARATOR)) {
			String[] pair = parameter.split("=", 2);
			if (pair.length == 2) {
				variables.put(pair[0], pair[1]);
			}
		}
		return run(function, variables);
	}

	@Override
	public Map<String, Function> getFunctions() {
		return functions;
	}

	private RunnableScript run(String name, Map<String, Object> variables) {
		return new RunnableScript(functions.values().stream().filter(f -> f.getName().equals(name)).findFirst()
				.map(f -> f.run(variables)).orElse(null));
	}

	/**
	 * Builds a function call or a fragment over its variables.
	 */
	private class Builder implements ExecutionBuilder, FragmentBuilder {

		private Map<String, Object> variables = new HashMap<String, Object>();
		private String function;
		private String code;
		private String outputType;

		@Override
		public Builder setFunction(String function) {
			this.function = function;
			return this;
		}

		@Override
		public Builder putVariable(String name, Object value) {
			variables.put(name, value);
			return this;
		}

		@Override
		public Builder setCode(String code) {
			this.code = code;
			return this;
		}

		@Override
		public Builder setOutputType(String type) {
			outputType = type;
			return this;
		}

		@Override
		public RunnableScript execute() {
			return run(function, variables);
		}

		@Override
		public RunnableScript eval() {
			Matcher call = CALL.matcher(code);
			java.util.function.Function<Object[], Object> fragment = call.matches()
					? Workspace.FRAGMENTS.get(call.group(1).trim())
					: null;
			if (fragment == null) {
				throw new IllegalArgumentException("Unknown fragment: " + code);
			}
			Object[] arguments = Arrays.stream(call.group(2).split(",")).map(String::trim).map(variables::get)
					.toArray();
			try {
				return new RunnableScript(Class.forName(outputType).cast(fragment.apply(arguments)));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
