package melnenix.TestModule.Model

import java.io.Serializable

/**
 * Place names of a point, as given by reverse geocoding.
 */
class QSLocationPlace : Serializable {
    var city: String? = null
    var country: String? = null
    var countryCode: String? = null
    var county: String? = null
    var postalCode: String? = null
    var state: String? = null

    override fun toString(): String =
        "QSLocationPlace{city=$city, country=$country, countryCode=$countryCode, county=$county, postalCode=$postalCode, state=$state}"
}
