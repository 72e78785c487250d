/*
 * Receives typed field callbacks from IncidentStringParser and turns them into TrafficIncident
 * objects. The caller must call startIncident before each record is parsed, so every callback
 * writes into the newest incident. getIncidents returns the list itself, accumulated across
 * records. indexOfField turns field names from the parser's spec into positions in fieldNames, and
 * those positions are the numbers the callbacks switch on.
 */
package traffic;

import com.dormevio.android.aalib.retrofit.entities.mobile.TrafficIncident;

import java.util.ArrayList;
import java.util.List;

public class IncidentBuilder implements IncidentStringParser.IncidentHandler
{
    /**
     * The array index is the field number used by the callbacks. Index 0 is returned for unknown
     * names, and no callback handles 0, so unknown fields are read and then dropped.
     */
    private static final String[] fieldNames = new String[] {
            "Invalid",
            "Id",
            "Version",
            "Latitude",
            "Longitude",
            "TypeAndSeverity",
            "DirAndChange",
            "Delay",
            "StartDate",
            "EndDate",
            "Road",
            "Desc"
    };

    /**
     * Stays null until startIncident is first called, so any callback before that call would fail.
     */
    private TrafficIncident currentIncident;
    private List<TrafficIncident> incidents = new ArrayList<TrafficIncident>();

    @Override
    public void onCharField(int fieldNumber, char value) {
        // The character is taken relative to '0'. For TypeAndSeverity the value is
        // type*5+severity, so '7' (7) gives severity 2 and type 1.
        int data = value - '0';
        switch (fieldNumber) {
            case 5: // TypeAndSeverity
                int severity = data % 5;
                data -= severity;
                data /= 5;
                currentIncident.setType((byte)data);
                currentIncident.setSeverity((byte) severity);
                break;
            case 6: // DirAndChange
                // The low three bits hold the direction and the next three hold the change. For
                // example, 'C' (value 19, binary 010011) gives direction 3 and change 2.
                currentIncident.setDirection((byte) (data & 0x07));
                currentIncident.setChange((byte)((data & 0x38) >> 3));
                break;
        }
    }

    @Override
    public void onIntField(int fieldNumber, int value) {
        switch (fieldNumber) {
            case 2: // Version
                currentIncident.setVersion(value);
                break;
            case 7: // Delay
                currentIncident.setDelayInSeconds(value);
                break;
        }
    }

    @Override
    public void onStringField(int fieldNumber, String value) {
        switch (fieldNumber) {
            case 1: // Id
                currentIncident.setInrixId(value);
                // The numeric key packed from the id by the parser's hashKey is stored next to the
                // id string.
                int hashCode = IncidentStringParser.hashKey(value);
                currentIncident.setHashCode(hashCode);
                break;
            case 10: // Road
                currentIncident.setRoad(value);
                break;
            case 11: // Desc
                currentIncident.setDescription(value);
                break;
        }
    }

    @Override
    public int indexOfField(String key) {
        for (int i = 0, count = fieldNames.length; i < count; ++i) {
            if (fieldNames[i].equals(key)) return i;
        }
        return 0;
    }

    @Override
    public void onLongField(int fieldNumber, long value) {
        switch (fieldNumber) {
            case 8: // StartDate
                currentIncident.setStartDate(value);
                break;
            case 9: // EndDate
                currentIncident.setEndDate(value);
                break;
        }
    }

    @Override
    public void onDoubleField(int id, double value) {
        switch (id) {
            case 3:
                // Degrees become micro-degrees, truncated toward zero by the int cast, so 51.5
                // becomes 51500000.
                currentIncident.setLatitudeE6((int)(value * 1000000));
                break;
            case 4:
                currentIncident.setLongitudeE6((int)(value * 1000000));
                break;
        }
    }

    public void startIncident() {
        currentIncident = new TrafficIncident();
        incidents.add(currentIncident);
    }

    public List<TrafficIncident> getIncidents() {
        return incidents;
    }
}
