/*
 * Accepts a Long at most the configured Limit value, compared directly as longs; configure must
 * set the message key and limit first.
 */
package app.filters;

import messages.ValueExtractor;

import app.constraints.Limit;

import validator.Validator;

public class LongLimitFilter implements Validator<Limit, Long> {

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
    public boolean isValid(Long value) {
        // A null value counts as valid.
        if (value == null) return true;
        return (value.compareTo(this.limit) <=0);
    }

}
