package melnenix.TestModule.Engine

import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabase

/**
 * Stores a test whose place the tracer has just filled.
 */
class TestLocationUpdate(private val test: QSTest, private val tracer: QSTracer, private val db: QSDatabase) : Runnable {
    override fun run() {
        db.qsTestDao().update(test)
    }
}
