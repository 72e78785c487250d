package validation;

import extraction.ValueExtractor;
import model.ValueContainer;
import validator.Validator;

public class ByteArrayValue implements Validator<ValueContainer, byte[]> {
	public String value;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String key, ValueContainer container) {
		this.value = ValueExtractor.extract(container, key);
	}

	@Override
	public boolean isValid(byte[] array) {
		// A null array counts as valid; an empty array is rejected, and any array with one or more
		// elements passes.
		if (array == null)
			return true;
		else {
			// must have length > 0
			return array.length > 0;
		}
	}

}
