/*
 * Holds translated message strings that the translation service fills in by field name.
 */
package brilato.decisionmatrix.l10n;

public class Messages {
	public String command_can_executed_result;
	public String command_executed;
	public String preferences_x_flush_fail;
}
