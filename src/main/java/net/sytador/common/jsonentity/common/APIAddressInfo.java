/*
 * Holds one address record as read from JSON: coordinates and postal code are kept as text and
 * parsed to double only when read. It can also be filled with fixed sample values or from an
 * Android Address.
 */
package net.sytador.common.jsonentity.common;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import net.sytador.common.utils.QMathUtils;

public class APIAddressInfo {

    @SerializedName("FULL_ADDRESS")
    private String fullAddress;

    @SerializedName("FULL_ADDRESS_EN")
    private String fullAddressEn;

    @SerializedName("MAP_X_COORDINATES")
    private String longitute; //경도

    @SerializedName("MAP_Y_COORDINATES")
    private String latitute; //위도

    @SerializedName("type")
    private int type;

    @SerializedName("ZIPCODE")
    private String zipCode;


    /**
     * Fills every field with one fixed sample location and sets type to 1.
     */
    public APIAddressInfo() {
        this.fullAddress = "CITY HALL MRT STATION 150 NORTH BRIDGE ROAD";
        this.fullAddressEn = "CITY HALL MRT STATION 150 NORTH BRIDGE ROAD";
        this.longitute = "103.85244750976562";
        this.latitute = "1.2930550575256348";
        this.type = 1;
        this.zipCode = "179100";
    }

    /**
     * Copies coordinates, the first address line and the postal code from the Address.
     * fullAddressEn is not set, and type stays 0 until setType is called.
     */
    public APIAddressInfo(Address addressInfo) {
        // Coordinates are stored as text, e.g. 1.5 becomes "1.5", so the getters below read them
        // back through QMathUtils.parseDouble.
        this.latitute = String.valueOf(addressInfo.getLatitude());
        this.longitute = String.valueOf(addressInfo.getLongitude());
        this.fullAddress = addressInfo.getAddressLine(0);
        this.zipCode = addressInfo.getPostalCode();
    }

    public String getAddress() {
        return fullAddress;
    }

    public String getPostalCode() {
        return zipCode;
    }

    public double getLatitude() {
        return QMathUtils.parseDouble(latitute);
    }

    public double getLongitude() {
        return QMathUtils.parseDouble(longitute);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
