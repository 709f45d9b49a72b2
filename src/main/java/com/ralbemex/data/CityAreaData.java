/*
 * An area row for CityAreaStore: id and parentId link each area to its parent, and lat and lng are
 * its coordinates, all held as text.
 */
package com.ralbemex.data;

public class CityAreaData {

    /**
     * This is text here, but DatabaseHelper stores it in an INTEGER column, so StoresTest gets id
     * "2" listed before "10".
     */
    private String id;
    private String parentId;
    private String name;
    private String adCode;
    /**
     * CityAreaStore joins lat and lng as "lat,lng", for example "30.5,114.3".
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
