/*
 * Stand-in for the platform's AbstractDominanceRanking (brilato.structure.ranking), which cannot be
 * had here: only the members this plug-in calls.
 */
package brilato.structure.ranking;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking of alternatives, one {@link AlternativeRanking} per alternative.
 */
public abstract class AbstractDominanceRanking {

	protected List<Object> alternativesRanking = new ArrayList<Object>();
}
