/*
 * Room entity for a saved place: a name, postal fields and coordinates, kept in the QOSbeePlace
 * table and reached through the DAO that QSDatabase.qosbeePlaceDao returns.
 */
package melnenix.Database.room.Entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A place the user saved. The id is an int because the edit screen passes it in an int extra.
 */
@Entity
public class QOSbeePlace {
    /**
     * With autoGenerate, an id left at 0 lets SQLite choose the key on insert, so new places leave
     * it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String address;
    private String city;
    private String countryCode;
    /**
     * Primitive doubles map to REAL NOT NULL columns, so a place saved without coordinates stores
     * 0.0 for both.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
