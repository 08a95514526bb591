package melnenix.TestModule.Engine

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

/**
 * Hears the geocoding of a finished test's place. The test was stored before the answer came, so
 * either way it is left without a place; a place found is kept for finishCycle to fill such tests.
 */
class GeocodeCompletionHandler(private val tracer: QSTracer) : ICompletionHandler<QSLocationPlace> {

    override fun onSuccess(data: QSLocationPlace?) {
        tracer.savedGeolocData = data
        tracer.atLeastOneEmptyGeolocData = true
    }

    override fun onError(error: QSTestError?, message: String?, data: Any?) {
        tracer.atLeastOneEmptyGeolocData = true
    }
}
