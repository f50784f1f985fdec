/*
 * Stores the injected ASE service in a static field so that code not built by injection can reach
 * it.
 */
package brilato.decisionmatrix.addon;

import brilato.ase.service.IASEService;

import javax.annotation.PostConstruct;

public class E4DIAddon {
	public static IASEService aseService;

	@PostConstruct
	private void initialize(IASEService service) {
		aseService = service;
	}
}
