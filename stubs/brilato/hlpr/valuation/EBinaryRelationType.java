/*
 * Stand-in for the platform's EBinaryRelationType (brilato.hlpr.valuation), which cannot be had
 * here.
 */
package brilato.hlpr.valuation;

/**
 * Binary relations of a hesitant linguistic valuation with two terms.
 */
public enum EBinaryRelationType {
	Between
}
