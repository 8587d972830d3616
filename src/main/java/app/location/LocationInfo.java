/*
 * Plain mutable holder for one position fix: coordinates, address parts, building details,
 * accuracy and the fix time. AmapLocationService fills it field by field from each successful fix
 * and hands out the same instance, so readers see the values change in place. Getters and setters
 * store and return values as given, with no checks or conversion.
 */
package app.location;

public class LocationInfo {
    /**
     * Integer source type of the fix as reported by the SDK; 0 until a fix has been stored.
     */
    private int locationType;
    /**
     * Latitude and longitude as doubles; before the first stored fix both are 0.0 and time is 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Each address part is overwritten from every new fix with no merging, so a fix with less
     * address detail replaces the richer strings of an earlier one.
     */
    private String address;
    private String country;
    private String province;
    private String city;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;
    private String aoiName;
    private String buildingId;
    private String floor;
    /**
     * Raw quality values from the SDK; nothing here checks their range.
     */
    private int gpsAccuracyStatus;
    private int locationStatus;
    private float accuracy;
    private String district;
    /**
     * Fix time as the SDK returns it; stays 0 until a fix is stored.
     */
    private long time;
    private String road;
    /**
     * Free-text details copied from the fix alongside the structured fields above.
     */
    private String locationDetail;
    private String description;


    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Setters have no validation, so the last caller wins; the location service is the writer in
     * this module.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    /**
     * 获取精度信息
     */
    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy){
        this.accuracy = accuracy;
    }

    /**
     * 设置地址信息的区
     */
    public void setDistrict(String district){
        this.district = district;
    }

    public String getDistrict(){
        return district;
    }

    public void setTime(long time){
        this.time = time;
    }

    public long getTime(){
        return time;
    }

    public void setRoad(String road){
        this.road = road;
    }

    public void setLocationDetail(String locationDetail){
        this.locationDetail = locationDetail;
    }

    public void setDescription(String des){
        this.description = des;
    }

    public String getRoad(){
        return road;
    }

    public String getLocationDetail(){
        return locationDetail;
    }

    public String getDescription(){
        return description;
    }
}
