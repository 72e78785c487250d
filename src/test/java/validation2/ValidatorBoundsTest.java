/*
 * Configures each size validator with an inline spec and probes values just inside and just
 * outside its bounds. The spec helper supplies fixed min, max and message values. getKey returns
 * the configured name when the message is empty and the message otherwise, as the two key checks
 * show.
 */
package validation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import constraint.ConstraintSpec;
import java.util.Arrays;
import java.util.Collections;
import model.ValueContainer;
import org.junit.Test;
import validation.IntArrayValue;

/** Size validators take both bounds inclusively, reject a broken spec, and pass null. */
public class ValidatorBoundsTest {

    private static ConstraintSpec spec(int min, int max, String message) {
        return new ConstraintSpec() {
            public int min() { return min; }
            public int max() { return max; }
            public String message() { return message; }
        };
    }

    @Test
    public void boundsAreInclusive() throws Exception {
        StringLengthValidator length = new StringLengthValidator();
        length.configure("name", spec(2, 5, ""));
        // With bounds 2 to 5, lengths 1 and 6 fail while lengths 2 and 5 pass.
        assertFalse(length.isValid("a"));
        assertTrue(length.isValid("ab"));
        assertTrue(length.isValid("abcde"));
        assertFalse(length.isValid("abcdef"));
        assertTrue(length.isValid(null));
        assertEquals("name", length.getKey());

        CollectionSizeValidator size = new CollectionSizeValidator();
        size.configure("items", spec(1, 2, "items.size"));
        // An empty list is below min 1, and three items exceed max 2.
        assertFalse(size.isValid(Collections.emptyList()));
        assertTrue(size.isValid(Arrays.asList(1, 2)));
        assertFalse(size.isValid(Arrays.asList(1, 2, 3)));
        assertEquals("items.size", size.getKey());
    }

    @Test
    public void brokenSpecIsRejectedAndKeepsEarlierBounds() throws Exception {
        MapSizeValidator size = new MapSizeValidator();
        size.configure("map", spec(0, 1, ""));
        // A min above max and a negative min both throw.
        assertThrows(KfsValidationException.class, () -> size.configure("map", spec(3, 2, "")));
        assertThrows(KfsValidationException.class, () -> size.configure("map", spec(-1, 2, "")));
        // The failed configure calls left min 0 and max 1 from the first spec, so a spec is
        // checked before any bound is written.
        assertEquals(1, size.max);
        assertEquals(0, size.min);
    }

    @Test
    public void arraysMustNotBeEmpty() {
        IntArrayValue notEmpty = new IntArrayValue();
        // The cast gives the lambda a target type; its one method returns the message key.
        notEmpty.configure("codes", (ValueContainer) () -> "codes.empty");
        assertFalse(notEmpty.isValid(new int[0]));
        assertTrue(notEmpty.isValid(new int[] {7}));
        assertTrue(notEmpty.isValid(null));
        assertEquals("codes.empty", notEmpty.getKey());
    }
}
