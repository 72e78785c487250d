package rows

import app.model2.VehicleRecord

/**
 * One vehicle of the switch sheet: its record, whether it is the selected one, and its view type.
 */
class VehicleRow(val vehicle: VehicleRecord, var isSelected: Boolean, val type: Int)
