/*
 * Accepts an Integer at most the configured Limit value and lets null through; configure must set
 * the message key and limit before isValid is used.
 */
package app.filters;

import messages.ValueExtractor;

import app.constraints.Limit;

import validator.Validator;

public class IntLimitFilter implements Validator<Limit, Integer> {

    public String key;
    public long limit;
    @Override
    public String getKey() {
        return key;
    }
    @Override
    public void configure(String key, Limit limit) {
        this.key = ValueExtractor.getMessageKey(limit, key);
        this.limit  = limit.value();
    }
    @Override
    public boolean isValid(Integer value) {
        if (value == null) return true;
        // Without this check, parseInt would throw on a limit too large for an int.
        if (limit >= Integer.MAX_VALUE) return true;

        return (value.compareTo(Integer.parseInt(limit+"")) <=0);    }

}
