/*
 * Checks one field: configure is called first with the field name and its constraint and may throw
 * a validation exception. isValid is then called for each value, and getKey names the message to
 * show when a check fails.
 */
package validator;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

/**
 * Checks one value of type T against a constraint of type A. configure reads the constraint for
 * a field before any check; getKey names the message to show when a check fails.
 */
public interface Validator<A, T> {

    String getKey();

    void configure(String fieldName, A configuration) throws KfsValidationException;

    boolean isValid(T value);
}
