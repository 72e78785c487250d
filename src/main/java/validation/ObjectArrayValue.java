/*
 * Validates an object array and keeps the key that configure obtains from
 * ValueExtractor.getMessageKey; getKey returns null until configure runs.
 */
package validation;

import messages.ValueExtractor;
import model.ValueContainer;
import validator.Validator;

public class ObjectArrayValue implements Validator<ValueContainer, Object[]> {
	public String value;

	@Override
	public String getKey() {
		return value;
	}

	@Override
	public void configure(String key, ValueContainer container) {
		this.value = ValueExtractor.getMessageKey(container, key);
	}

	@Override
	public boolean isValid(Object[] array) {
		// Null passes; only an empty array fails, whatever its elements.
		if (array == null)
			return true;
		else {
			// must have length > 0
			return array.length > 0;
		}
	}

}
