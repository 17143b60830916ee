/*
 * Turns a field code and a list of values into OR-joined equality expressions: one in filter
 * syntax using eq inside parentheses, one in SQL-like syntax using =.
 */
package app.mobile.util;

import java.util.List;

public abstract class FilterBuilder {

    /**
     * Values are appended through their text form, without quoting. Code Status with values [1, 2]
     * gives "(Status eq 1 or Status eq 2)", and an empty list gives "()".
     */
    public static String buildEqFilter(String code, List values) {
        StringBuilder filterBuilder = new StringBuilder();
        filterBuilder.append("(");

        if (ListUtils.isNotEmpty(values)) {
            filterBuilder.append(code);
            filterBuilder.append(" eq ");
            filterBuilder.append(values.get(0));

            for (int index = 1; index < values.size(); index++) {
                filterBuilder.append(" or ");
                filterBuilder.append(code);
                filterBuilder.append(" eq ");
                filterBuilder.append(values.get(index).toString());
            }
        }

        filterBuilder.append(")");
        return filterBuilder.toString();
    }

    /**
     * Same joining without parentheses: [1, 2] gives "Status = 1 or Status = 2", and an empty list
     * gives an empty string.
     */
    public static String buildEqClause(String code, List values) {
        StringBuilder clauseBuilder = new StringBuilder();

        if (ListUtils.isNotEmpty(values)) {
            clauseBuilder.append(code);
            clauseBuilder.append(" = ");
            clauseBuilder.append(values.get(0));

            for (int index = 1; index < values.size(); index++) {
                clauseBuilder.append(" or ");
                clauseBuilder.append(code);
                clauseBuilder.append(" = ");
                clauseBuilder.append(values.get(index).toString());
            }
        }

        return clauseBuilder.toString();
    }

}
