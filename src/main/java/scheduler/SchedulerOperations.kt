package scheduler

/** What the host of the appointment picker offers it; handed to the appointment info as is. */
interface SchedulerOperations
