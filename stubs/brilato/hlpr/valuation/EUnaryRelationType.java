/*
 * Stand-in for the platform's EUnaryRelationType (brilato.hlpr.valuation), which cannot be had
 * here.
 */
package brilato.hlpr.valuation;

/**
 * Unary relations of a hesitant linguistic valuation with one term.
 */
public enum EUnaryRelationType {
	AtLeast, AtMost, LowerThan, GreaterThan
}
