/*
 * Turns the text produced by DecisionMatrix.toString (rows split by ':', cells by ',') back into a
 * matrix, with each enum constant acting as one parsing strategy. For non-empty text, discover
 * picks toStringValue. That path sizes the matrix, assigns domains from the domain-id list and
 * converts every cell according to its column's domain. It then installs the resulting array
 * through prepareStructureForPreferences. Domains must be assigned before cells are parsed,
 * because the conversion reads them back from the matrix.
 */
package brilato.decisionmatrix;

import brilato.domain.Domain;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.domain.fuzzyset.labelset.Label;
import brilato.domain.integer.NumericIntegerDomain;
import brilato.domain.real.NumericRealDomain;
import brilato.hlpr.valuation.EBinaryRelationType;
import brilato.hlpr.valuation.EUnaryRelationType;
import brilato.hlpr.valuation.HesitantLinguisticValuation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

enum DecisionMatrixParser {

    empty {
        @Override
        DecisionMatrix parse(String textForGenerateDecisionMatrix,String labels, List<Domain> domains, DecisionMatrix dm) {
            return dm;
        }
    },
    generateDecisionMatrixInstruction {
        @Override
        DecisionMatrix parse(String textForGenerateDecisionMatrix, String labels, List<Domain> domains, DecisionMatrix dm) {
            return buildDecisionMatrixUsingDecisionMatrixInstruction(textForGenerateDecisionMatrix, labels, domains, dm);
        }

    },
    toStringValue {

        @Override
        DecisionMatrix parse(String textForGenerateDecisionMatrix, String labels, List<Domain> domains, DecisionMatrix dm) {
            return buildDecisionMatrixUsingToStringValue(textForGenerateDecisionMatrix, labels, domains, dm);
        }
    };

    static final String INTEGER_NUMBER_REGEX = "\\d+";
    /**
     * Accepts 0, 1, 1 followed by a point and zeros, 0 followed by a point and digits, or NaN; for
     * example "0.75" and "1.00" match but "1.5" does not.
     */
    static final String FLOAT_NUMBER_REGEX = "(^0\\.\\d+$|^0$|^1$|^1\\.0+$|NaN)";
    static final String NULL = "null";
    static final String SEPARATOR = "separator";

    abstract DecisionMatrix parse(String textForGenerateDecisionMatrix,String labels, List<Domain> domains, DecisionMatrix dm);

    /**
     * Empty text selects empty, which returns the given matrix unchanged; any other text selects
     * toStringValue. A null value throws NullPointerException from isEmpty.
     */
    static DecisionMatrixParser discover(String value) {
        DecisionMatrixParser result = null;

        if (value.isEmpty()) {
            result = empty;
        } else {
            result =  toStringValue;
        }

        return result;
    }

    /**
     * Parses exactly as buildDecisionMatrixUsingToStringValue does, but returns dm.random, a new
     * matrix with dm's domains and freshly generated values, so the parsed values are not in the
     * returned matrix.
     */
    static DecisionMatrix buildDecisionMatrixUsingDecisionMatrixInstruction(String readablePreference, String readableDomains,List<Domain> domains, DecisionMatrix dm) {
        dm.prepareStructure(extractRowsFromToStringValue(readablePreference).length,
                extractColsFromToStringValue(readablePreference).length);
        extractDomains(dm, readableDomains, domains);
        Object[][] preferences = extractPreferencesFromToStringValue(readablePreference, dm);
        dm.prepareStructureForPreferences(preferences);
        return generateRandomDecisionMatrix(dm);
    }

    /**
     * Reads the first run of digits, so "size 5 of 3" yields 5; text with no digit makes
     * matcher.group throw IllegalStateException.
     */
    static int extractNumberOfAlternativesFromDecisionMatrixInstruction(String value) {
        Matcher matcher = generateDecisionMatrixInstructionMatcher(value);
        return obtainIntegerMatcherNextValue(matcher);
    }

    static Matcher generateDecisionMatrixInstructionMatcher(String value) {
        Pattern pattern = Pattern.compile(INTEGER_NUMBER_REGEX);
        return pattern.matcher(value);
    }

    static Integer obtainIntegerMatcherNextValue(Matcher matcher) {
        matcher.find();
        return Integer.parseInt(matcher.group());
    }

    static DecisionMatrix generateRandomDecisionMatrix(DecisionMatrix dm) {
        return (DecisionMatrix) dm.random(dm.getNumberOfAlternatives());
    }

    /**
     * Criteria count is the number of ':' pieces and alternatives count the number of ',' pieces
     * in the first row; "a,b,c:d,e,f" gives 2 by 3. String.split drops trailing empty pieces, so
     * "1,2," counts two columns.
     */
    static DecisionMatrix buildDecisionMatrixUsingToStringValue(String readablePreference, String readableDomains, List<Domain> domains,  DecisionMatrix dm) {
        dm.prepareStructure(extractRowsFromToStringValue(readablePreference).length,
                extractColsFromToStringValue(readablePreference).length);
        extractDomains(dm, readableDomains, domains);
        Object[][] preferences = extractPreferencesFromToStringValue(readablePreference, dm);
	    dm.prepareStructureForPreferences(preferences);
        return dm;
    }
    
    static void extractDomains(DecisionMatrix dm, String readableDomains, List<Domain> domains) {
    	
    	// With no domain text every domain stays null, and every cell then parses to null.
    	if (!readableDomains.isEmpty()) {
    	
	    	int cont = 0;
			  	
	   	    // Splits on the literal word "separator"; there must be at least one name per
	   	    // alternative, or the index below runs past the array.
	   	    String[] domainNames = readableDomains.split(SEPARATOR);
	   	    
	   	    // Only the domains of the first criterion are read
	   	    for (int criterion = 0; criterion < 1; criterion++) { 
	   	   		for (int alternative = 0; alternative < dm.getNumberOfAlternatives(); alternative++) {   
	   	   		    // cont advances once per alternative, so the i-th name becomes the domain of
	   	   		    // alternative i.
	   	   		    dm.setDomain(criterion,alternative, searchDomain(domainNames[cont++], domains));
	   	   		}
		    }
    	}
		
	}
    
    /**
     * Linear search by id where the first match wins; an unknown name yields null, which leaves
     * that column's cells null.
     */
    private static Domain searchDomain(String domainName, List<Domain> domains) {
		for (Domain domain: domains) {
			if (domain.getId().equals(domainName)) { 
				return domain;
			}
		}
		return null;
	}

    /**
     * Each row keeps its own split length, so rows can differ in size, while
     * prepareStructureForPreferences takes the column count from row 0 only.
     */
    static Object[][] extractPreferencesFromToStringValue(String value, DecisionMatrix dm) {


        String[][] matrix = extractStringValues(value);

        Object[][] preferences = new Object[matrix.length][];
        for (int i = 0; i < matrix.length; i++) {
            preferences[i] = parseRowOfPreferences(matrix[i], dm);
        }
        return preferences;
    }

    static String[][] extractStringValues(String value) {
        String[] rows = extractRowsFromToStringValue(value);
        return extractValuesFromRows(rows);
    }

    static String[] extractRowsFromToStringValue(String value) {
        return value.split(String.valueOf(DecisionMatrix.ROWS_SEPARATOR));
    }

    static String[] extractColsFromToStringValue(String value) {
        String[] split = value.split(String.valueOf(DecisionMatrix.ROWS_SEPARATOR));
        return split[0].split(String.valueOf(DecisionMatrix.COLS_SEPARATOR));
    }

    static String[][] extractValuesFromRows(String[] rows) {
        String[][] result = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            result[i] = rows[i].split(String.valueOf(DecisionMatrix.COLS_SEPARATOR));
        }
        return result;
    }

    /**
     * Every row looks up the domain of criterion 0, so the domain set for column i governs that
     * column in all rows. A row longer than the number of alternatives makes getDomain throw.
     */
    static Object[] parseRowOfPreferences(String[] values, DecisionMatrix dm) {

        Object[] result = new Object[values.length];

        for (int i = 0; i < values.length; i++) {

            Domain domain = (Domain) dm.getDomain(0,i);
            
            if(domain instanceof NumericIntegerDomain){
                try {
                    // Text that is not an integer is stored as 0, so "abc" and "" both become 0.
                    result[i] = Integer.parseInt(values[i]);
                } catch (NumberFormatException ex) {
                    result[i] = 0;
                }
            }else if(domain instanceof NumericRealDomain){
                try {
                    // Float.parseFloat accepts "NaN" directly; any other unparseable text falls
                    // back to NaN as well.
                    result[i] = Float.parseFloat(values[i]);
                } catch (NumberFormatException ex) {
                    result[i] = Float.NaN;
                }                
                
            } else if(domain instanceof  FuzzySet){
                HesitantLinguisticValuation hesitant = new HesitantLinguisticValuation((FuzzySet) domain);

                // Relation text has the form Type_SEPARATOR_term, and Between uses
                // Between_SEPARATOR_lower_SEPARATOR_upper, so the upper term is at index 2.
                String[] relation = values[i].split("_SEPARATOR_");

                // For "AtLeast_SEPARATOR_x" the split gives ["AtLeast", "x"], and x is resolved as
                // a label of the domain's label set. The three branches that follow work the same
                // way.
                if(relation[0].equals(EUnaryRelationType.AtLeast.name())){
                    String termString = relation[1];
                    Label term = ((FuzzySet) domain).getLabelSet().getLabel(termString);
                    hesitant.setUnaryRelation(EUnaryRelationType.AtLeast, term);
                }else if(relation[0].equals(EUnaryRelationType.AtMost.name())){
                    String termString = relation[1];
                    Label term = ((FuzzySet) domain).getLabelSet().getLabel(termString);
                    hesitant.setUnaryRelation(EUnaryRelationType.AtMost, term);
                }else if(relation[0].equals(EUnaryRelationType.LowerThan.name())){
                    String termString = relation[1];
                    Label term = ((FuzzySet) domain).getLabelSet().getLabel(termString);
                    hesitant.setUnaryRelation(EUnaryRelationType.LowerThan, term);
                }else if(relation[0].equals(EUnaryRelationType.GreaterThan.name())){
                    String termString = relation[1];
                    Label term = ((FuzzySet) domain).getLabelSet().getLabel(termString);
                    hesitant.setUnaryRelation(EUnaryRelationType.GreaterThan, term);
                }else if(relation[0].equals(EBinaryRelationType.Between.name())){
                	Label lowerTerm = ((FuzzySet) domain).getLabelSet().getLabel(relation[1]);
                	Label upperTerm = ((FuzzySet) domain).getLabelSet().getLabel(relation[2]);
                	hesitant.setBinaryRelation(lowerTerm, upperTerm);
                }
                else if(((FuzzySet) domain).getLabelSet().getLabel(values[i]) != null){
                    hesitant.setLabel(((FuzzySet) domain).getLabelSet().getLabel(values[i]));
                }else{
                    hesitant = null;
                }
                result[i] = hesitant;
            }
            else{
                // A null domain, or a domain of any other type, leaves the cell empty.
                result[i] = null;
            }
        }
        return result;
    }

    /**
     * Returns true as soon as one row has at least one entry. Note that splitting an empty string
     * yields one empty entry, so such a row counts too.
     */
    static boolean containsValues(String[][] matrix) {
        if (matrix.length > 0) {
            for (String[] line : matrix) {
                if (line.length > 0) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
