package app.event.upload

/**
 * A background job the app runs on a schedule: work after getNextTime() ms, and after a run that
 * returns false, again after getRetryIntervals()[0] ms.
 */
abstract class EventWorker {
    /** One run; false when there was nothing to do or it could not be done. */
    abstract fun work(from: String): Boolean

    abstract fun getRetryIntervals(): LongArray

    abstract fun isEnabled(): Boolean

    abstract fun getNextTime(): Long

    abstract fun getWorkerName(): String
}
