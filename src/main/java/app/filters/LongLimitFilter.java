package app.filters;

import app.reflect.ValueExtractor;

import app.constraints.Limit;

import app.validation.Validator;

public class LongLimitFilter implements Validator<Limit, Long> {

    public String key;
    public long limit;
    @Override
    public String getKey() {
        return key;
    }
    @Override
    public void load(String key, Limit limit) {
        this.key = ValueExtractor.extractKey(limit, key);
        this.limit  = limit.value();
    }
    @Override
    public boolean accepts(Long value) {
        // Null passes. Otherwise the check is inclusive, so a value equal to the limit is
        // accepted.
        if (value == null) return true;
        return (value.compareTo(this.limit) <=0);
    }

}
