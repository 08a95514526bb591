package melnenix.TestModule.Engine

import melnenix.Database.room.Entities.QSTrace

/**
 * Orders traces as they were recorded: by date, then by id.
 */
class TraceComparator : Comparator<QSTrace> {
    override fun compare(a: QSTrace, b: QSTrace): Int = compareValuesBy(a, b, { it.date }, { it.id })
}
