package app.appointment

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import calendar.CalendarHelper
import json.JsonObject
import java.util.Calendar
import logging.AppLogger
import scheduler.R
import scheduler.SchedulerOperations
import scheduler.SelectionListener

/**
 * Appointment information parsed from the appointment list JSON.
 *
 */
class AppointmentInfo : Parcelable {
    private val tag = "LPAppointmentInfo"

    /**
     * Keys used to parse json appointment data.
     */
    private val titleKey = "title"
    private val firstDayOfWeekKey = "firstDayOfTheWeek"
    private val slotsKey = "slots"
    private val typeKey = "type"
    private val idKey = "id"
    private val startKey = "start"
    private val endKey = "end"
    private val descriptionKey = "description"
    private val imageUrlKey = "imageUrl"
    /**
     * The main constructor sets this once, so every slot and the calendar range are checked
     * against the same instant.
     */
    private var nowMillis = -1L

    /**
     * Collection of currently attached subscriptions to appointment selection changes.
     */
    private val listeners : MutableSet<SelectionListener> = HashSet()

    /**
     * Selected appointment slot by the user.
     */
    var selectedSlot: AppointmentSlot?= null
        private set

    /** Earliest start time */
    private var earliestStart : Long= -1

    /** Latest start time */
    private var latestStart : Long= -1

    /** Start of calendar range to be covered for picker */
    private lateinit var startCalendar : Calendar

    /** End of calendar range to be covered for picker */
    private lateinit var endCalendar : Calendar

    /** Context passed at construction */
    private var context : Context? = null

    /** Day of the week (String representation) that is treated as the first day by scheduler */
    private var firstDayOfWeek : String = "mon"

    /** The title to show for appointment selection */
    var title: String = ""
        private set

    /** The scheduler operations passed at construction */
    lateinit var operations: SchedulerOperations
        private set

    /** Appointment Slot Collection by Date */
    var slotsByDate: MutableMap<String, MutableList<AppointmentSlot>> = LinkedHashMap()
        private set

    /** The weeks to show the user for appointment selection */
    var weeks : ArrayList<Week> = ArrayList()
        private set

    /** Indicates that no appointment slot has an image URL. */
    private var noImages = true

    /** Indicates that no appointment slot has a title or description. */
    private var noText = true

    val hasNoImages: Boolean
        get() = noImages

    val hasNoText: Boolean
        get() = noText

    constructor(context:Context, appointmentListJSON: JsonObject, appointmentSchedulerOperations: SchedulerOperations) {
        try {
            this.context = context
            this.operations = appointmentSchedulerOperations
            this.nowMillis = System.currentTimeMillis()

            val arrAppointmentSlot = appointmentListJSON.getArray(slotsKey)
            AppLogger.info(tag, "Total appointment slots received: ${arrAppointmentSlot.size()}")

            for (index in 0 until arrAppointmentSlot.size()) {
                val objAppointmentSlot = arrAppointmentSlot.getJsonObject(index)

                val slotType: String = if (objAppointmentSlot.has(typeKey)) {
                    objAppointmentSlot.getString(typeKey)
                } else {
                    ""
                }

                val slotId: String = if (objAppointmentSlot.has(idKey)) {
                    objAppointmentSlot.getString(idKey)
                } else {
                    ""
                }

                val startTimeStr = if (objAppointmentSlot.has(startKey)) {
                    // JSON times are in seconds and are stored in milliseconds. For example, 90
                    // becomes 90000.
                    objAppointmentSlot.getLong(startKey) * 1000
                } else {
                    // This aborts the whole parse. The catch below rethrows it wrapped in
                    // IllegalArgumentException.
                    throw IllegalArgumentException("Missing start time of an appointment. Id: " + slotId)
                }

                // Past slots are skipped before trackStart, so they never reach slotsByDate or the
                // calendar range.
                if (startTimeStr < nowMillis) {
                    AppLogger.warning(tag, "Found appointment start time in the past. Do not add it in the list. Id: " + slotId);
                } else {
                    // A missing end is stored as 0, so endTime can be earlier than startTime.
                    val endTimeStr = if (objAppointmentSlot.has(endKey)) {
                        objAppointmentSlot.getLong(endKey) * 1000
                    } else {
                        // No end needed!!
                        0
                    }

                    val slotTitle: String = if (objAppointmentSlot.has(titleKey)) {
                        objAppointmentSlot.getString(titleKey)
                    } else {
                        ""
                    }

                    val slotDescription: String = if (objAppointmentSlot.has(descriptionKey)) {
                        objAppointmentSlot.getString(descriptionKey)
                    } else {
                        ""
                    }

                    val slotImageUrl: String = if (objAppointmentSlot.has(imageUrlKey)) {
                        objAppointmentSlot.getString(imageUrlKey)
                    } else {
                        ""
                    }

                    if (noText && !slotTitle.isEmpty() || !slotDescription.isEmpty()) {
                        noText = false;
                    }

                    // This flips to false on the first kept slot with an image URL and never flips
                    // back.
                    if (noImages && !slotImageUrl.isEmpty()) {
                        noImages = false
                    }

                    val calendar = CalendarHelper.toCalendar(startTimeStr)
                    val dateFormat = context.resources.getString(R.string.appointment_available_date_format)
                    // Slots are grouped by this formatted date, so lookups in slotsByDate must use
                    // strings in the same format.
                    val date = CalendarHelper.formatDate(calendar, dateFormat, context)

                    // LinkedHashMap keeps dates in first-seen order, which follows the JSON order
                    // rather than time order.
                    if (slotsByDate.get(date) == null) {
                        slotsByDate.put(date, ArrayList<AppointmentSlot>())
                    }

                    val apptSlotsArray = slotsByDate.get(date)
                    apptSlotsArray!!.add(
                            AppointmentSlot(
                                    slotType,
                                    slotId,
                                    startTimeStr,
                                    endTimeStr,
                                    slotTitle,
                                    slotDescription,
                                    slotImageUrl
                            )
                    )

                    trackStart(startTimeStr)
                }
            }

            // Each day's slots end up ordered by startTime. The sort is stable, so slots with
            // equal starts keep their JSON order.
            for ((key, value) in slotsByDate){
                val daySlots = value
                if (daySlots.size > 1) {
                    daySlots.sortWith(SlotTimeComparator<AppointmentSlot>())
                }
            }

            if (appointmentListJSON.has(titleKey)) {
                title = appointmentListJSON.getString(titleKey)
            }

            if (appointmentListJSON.has(firstDayOfWeekKey)) {
                firstDayOfWeek = appointmentListJSON.getString(firstDayOfWeekKey)
            }

            // Only the exact string "sun" selects 0. Any other value, including the default "mon",
            // selects 1.
            if (firstDayOfWeek == "sun") {
                CalendarHelper.setFirstDayOfWeek(0)

            } else {
                CalendarHelper.setFirstDayOfWeek(1)
            }

            AppLogger.info(tag, "First day of week is " + firstDayOfWeek)

            // This runs after the loop because trackStart fills both bounds. If no slot was kept,
            // both are still -1.
            setCalendarRange(earliestStart, latestStart)
            // This needs firstDayOfWeek and the sorted slotsByDate, so it comes last.
            computeWeeks(context, startCalendar, endCalendar)

        } catch (e:Exception) {
            AppLogger.error(tag, "LPAppointmentInfo(): Failed to parse appointment data. " + e)
            // Every failure, including a missing slots array, reaches callers as
            // IllegalArgumentException with the cause attached.
            throw IllegalArgumentException(e)

        }
    }

    /**
     * Restores appointment info from a parcel.
     */
    private constructor(parcel: Parcel) {
        // Read order must match writeToParcel: title, firstDayOfWeek, the weeks list, then the
        // slot map.
        title = parcel.readString() ?: ""
        firstDayOfWeek = parcel.readString() ?: ""
        val weeksList = ArrayList<Week>()
        parcel.readList(weeksList, Week::class.java.classLoader)
        weeks = weeksList
        slotsByDate = readSlotsMap(parcel)
    }

    /**
     * Expects an int count, then that many pairs of a date string and a slot list.
     */
    private fun readSlotsMap(parcel : Parcel) : MutableMap<String, MutableList<AppointmentSlot>> {
        val size : Int = parcel.readInt()
        val labelsMap : MutableMap<String, MutableList<AppointmentSlot>> = mutableMapOf()
        // A zero or negative count yields an empty map.
        for (i in 1..size) {
            // A null date string becomes the key "null".
            val date = parcel.readValue(String::class.java.classLoader).toString()
            val slotsList = ArrayList<AppointmentSlot>()
            (parcel.readValue(AppointmentSlot::class.java.classLoader) as? List<*>)?.forEach { slotsList.add(it as AppointmentSlot) }
            labelsMap.put(date, slotsList)
        }
        return labelsMap
    }

    private fun trackStart(startTimeStr: Long) {
        // -1 marks that no start has been seen yet. latestStart needs no such check because kept
        // starts are never below nowMillis.
        if (earliestStart == (-1).toLong()) {
            earliestStart = startTimeStr
        } else {
            if (startTimeStr < earliestStart) {
                earliestStart = startTimeStr
            }
        }
        if (startTimeStr > latestStart) {
            latestStart = startTimeStr
        }
    }

    /**
     * Compute start and end of the range for appointments so that calendar weeks can be computed for
     * showing the calendar to the user.
     */
    private fun setCalendarRange(earliestStart : Long, latestStart : Long) {
        var minimumStart : Long

        // Compute start of range for calendar
        minimumStart = earliestStart
        // Clamps the start to now. For example, with no kept slots earliestStart is -1, so the
        // range starts at nowMillis.
        if (minimumStart <= nowMillis) {
            minimumStart = nowMillis
        }
        this.startCalendar = CalendarHelper.toCalendar(minimumStart)

        // Compute end of range for calendar
        this.endCalendar = CalendarHelper.toCalendar(latestStart)
    }

    private fun computeWeeks(context : Context, startCalendar : Calendar, endCalendar : Calendar) {

        AppLogger.debug(tag, "setVisibleWeeks: Calculating weeks to show")

        this.weeks = CalendarHelper.buildWeeks(context, startCalendar, endCalendar, this.firstDayOfWeek, this.slotsByDate)

        AppLogger.debug(tag, "setVisibleWeeks: Total visible weeks to display: " + weeks.size)
    }

    /**
     * Only resets the field. Listeners are not notified.
     */
    fun clearSelection() {
        selectedSlot = null
    }

    /**
     * Notify appointment selection to any listening components.
     *
     * @param slot The slot selected by the user.
     */
    fun selectSlot(slot: AppointmentSlot) {
        AppLogger.debug(tag, "notifyAppointmentSelected: " + slot)
        // Set before notifying, so listeners that read selectedSlot see the new slot.
        selectedSlot = slot

        // Notify listeners
        for (item in listeners) {
            item.onSelected(slot)
        }
    }

    /**
     * Subscribe for appointment selection changes. If already subscribed for the given token, no duplicate
     * listeners will be added.
     *
     * @param subscription The listener component
     */
    fun addSubscription(subscription: SelectionListener) {
        synchronized(this) {
            listeners.add(subscription)
        }
    }

    /**
     * Un-subscribe for appointment selection changes. If not already subscribed, return silently.
     *
     * @param subscription The listener component
     * @return whether removed subscription or else
     */
    fun removeSubscription(subscription: SelectionListener) : Boolean {
        synchronized(this) {
            return listeners.remove(subscription)
        }
    }

    class SlotTimeComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            // Orders by startTime only. Elements that are not AppointmentSlot throw
            // ClassCastException.
            return compareValues((lhs as AppointmentSlot).startTime, (rhs as AppointmentSlot).startTime)
        }
    }

    /** Parcel Methods */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is written when the parcel is null.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(title)
        parcel?.writeString(firstDayOfWeek)
        parcel?.writeList(weeks)
        parcel?.writeMap(slotsByDate)
    }

    companion object {
        @JvmField
        val CREATOR = AppointmentInfoCreator()
    }

    class AppointmentInfoCreator : Parcelable.Creator<AppointmentInfo> {
        override fun createFromParcel(parcelArgument: Parcel): AppointmentInfo {
            return AppointmentInfo(parcelArgument)
        }

        override fun newArray(size: Int): Array<AppointmentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
