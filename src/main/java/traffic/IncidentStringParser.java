/*
 * Decodes compact incident records whose layout comes from a '~'-separated spec of "Type:Name"
 * entries. The constructor packs each entry into an int, with the type code in the upper 16 bits
 * and the handler's field index in the lower 16. parse then walks those codes in order over one
 * input string, reading each field from the current position and passing the value to the matching
 * handler callback. data and position are instance state reset by each parse call, so one instance
 * cannot parse two inputs at the same time.
 */
package traffic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IncidentStringParser
{
    public interface IncidentHandler
    {
        int indexOfField(String key);

        void onCharField(int id, char value);
        void onIntField(int id, int value);
        void onStringField(int id, String value);
        void onLongField(int id, long value);
        void onDoubleField(int id, double value);
    }

    private final int[] fieldCodes;
    private final IncidentHandler handler;

    private String data;
    private int position;

    public IncidentStringParser(String fieldList, IncidentHandler handler) {
        this.handler = handler;
        fieldCodes = parseFieldSpecs(fieldList);
    }

    private char readChar() {
        return data.charAt(position++);
    }

    /**
     * Reads five characters, each a single component relative to '0': year after 2000, 1-based
     * month, day, hour and minute, in the default time zone. For example, "53912" gives 2005-03-09
     * 01:02, and "00000" means no date and yields 0.
     */
    private long readDate() {
        String tmp = data.substring(position, position + 5);
        position += 5;
        if ("00000".equals(tmp)) return 0;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, 2000 + tmp.charAt(0) - '0');
        calendar.set(Calendar.MONTH, tmp.charAt(1) - '0' - 1);
        calendar.set(Calendar.DAY_OF_MONTH, tmp.charAt(2) - '0');
        calendar.set(Calendar.HOUR_OF_DAY, tmp.charAt(3) - '0');
        calendar.set(Calendar.MINUTE, tmp.charAt(4) - '0');
        return calendar.getTimeInMillis();
    }

    // Packs six bits per character, each character taken relative to '0'.
    public static int hashKey(String s) {
        // Each character shifts the total six bits left, so only the last five characters fit
        // whole in 32 bits. For example, "12" gives (1<<6)|2 = 66.
        int result = 0;
        for (int i = 0, count = s.length(); i < count; ++i) {
            result <<= 6;
            result |= (s.charAt(i) - '0');
        }
        return result;
    }

    /**
     * Reads four characters as a 24-bit value, sign-extends it, and scales it by 360/2^24, moving
     * half a step toward zero. For example, 0x400000 becomes about 89.99999 rather than exactly
     * 90, and 0 stays 0.
     */
    private double readDegree() {
        double decimalDegree = 0;
        try {
            String tmp = data.substring(position, position + 4);
            position += 4;
            int hashValue = hashKey(tmp);
            // sign-extend the 24-bit value
            if ((hashValue & 0x800000) == 0x800000) {
                // Two's complement for 24 bits: 0xFFFFFF XOR 0xFFFFFF is 0, plus one gives -1.
                hashValue = -((hashValue ^ 0xFFFFFF) + 1);
            }
            if (hashValue < 0) {
                decimalDegree = (hashValue + 0.5) * 360 / 0x1000000;
            } else if (hashValue > 0) {
                decimalDegree = (hashValue - 0.5) * 360 / 0x1000000;
            }
            return decimalDegree;
        }
        catch (NumberFormatException ignored) {
        }
        return decimalDegree;
    }

    /**
     * Consumes up to and including the next '~'; with no '~' left, it takes the rest of the input.
     */
    private String readString() {
        String result;
        int i = data.indexOf('~', position);
        if (i >= 0) {
            result = data.substring(position, i);
            position = i + 1;
        } else {
            result = data.substring(position);
            position = data.length();
        }
        return result;
    }

    private static final int FIELD_TYPE_STRING = 2;
    private static final int FIELD_TYPE_INT = 1;
    private static final int FIELD_TYPE_DEGREE = 3;
    private static final int FIELD_TYPE_CHAR = 4;
    private static final int FIELD_TYPE_DATE = 5;


    private int typeCode(String typeName) {
        switch (typeName) {
            case "Int": return FIELD_TYPE_INT;
            case "Char": return FIELD_TYPE_CHAR;
            case "String": return FIELD_TYPE_STRING;
            case "Date": return FIELD_TYPE_DATE;
            case "Degree": return FIELD_TYPE_DEGREE;
            // An unknown type name gives 0, which parseFieldSpecs treats as the end of the spec.
            default: return 0;
        }
    }

    /**
     * Entries with no colon, or a colon first, are skipped. An unknown type stops the scan there,
     * and unused slots stay 0, which parse ignores. For example, "Int:Version~Bogus:X~String:Id"
     * gives one code followed by two zeros.
     */
    private int[] parseFieldSpecs(String fieldList) {
        List<String> fields = splitOn(fieldList, '~');
        int[] result = new int[fields.size()];
        int resultIndex = 0;
        for (String field : fields) {
            int x = field.indexOf(':');
            if (x <= 0) continue;
            String typeName = field.substring(0, x);
            String fieldName = field.substring(x + 1);
            int typeCode = typeCode(typeName);
            if (typeCode == 0) break;
            int idField = handler.indexOfField(fieldName);
            result[resultIndex++] = typeCode << 16 | (idField & 0x0000FFFF);
        }
        return result;
    }

    /**
     * Keeps empty items between adjacent separators but drops a trailing empty item, so "a~~b~"
     * gives "a", "", "b".
     */
    private List<String> splitOn(String s, char splitChar) {
        int from = 0;
        int to = s.length();
        int offset = from;

        List<String> result = new ArrayList<String>();
        for (int i = 0; i < to; ++i) {
            char ch = s.charAt(i);
            if (ch != splitChar) continue;

            // found separator:
            String item = s.substring(offset, i);
            result.add(item);
            offset = i + 1;
        }

        if (offset < to) {
            String item = s.substring(offset);
            result.add(item);
        }

        return result;
    }

    /**
     * Fields are read in spec order and each read advances position. Int fields are read as
     * '~'-terminated text and then packed by hashKey, so "12~" delivers 66.
     */
    public void parse(String input) {
        if (fieldCodes == null) return;
        position = 0;
        data = input;
        for (int record : fieldCodes) {
            int fieldNum = record & 0x0000FFFF;
            switch (record >> 16) {
                case 2: // STRING
                    handler.onStringField(fieldNum, readString());
                    break;
                case 1: // INT
                    handler.onIntField(fieldNum, hashKey(readString()));
                    break;
                case 3: // Degree
                    handler.onDoubleField(fieldNum, readDegree());
                    break;
                case 4: // Char
                    handler.onCharField(fieldNum, readChar());
                    break;
                case 5: // Date
                    handler.onLongField(fieldNum, readDate());
                    break;
            }
        }
    }
}
