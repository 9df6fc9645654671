package com.zensavo.mod.user.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.List;

/**
 * {@link RealmObject} that store {@link Product}s.
 */

public class Product extends RealmObject {

    private CoupleID identifier;
    /**
     * Added in schema version 1, so rows migrated from version 0 hold null here.
     */
    private String externalId;
    private Date acquisitionDate;
    private String appliance;
    private String firmwareVersion;
    private String bleFirmwareVersion;
    private String serialNumber;
    private String name;
    /**
     * Unlike Household, this class creates no lists, so resourceMedias and domains stay null on a
     * new object until set.
     */
    private RealmList<ResourceMedia> resourceMedias;
    /**
     * Capacity's quantity field is stored as Float since schema version 3.
     */
    private Capacity capacity;
    private RealmList<UserRealmString> domains;

    public Product() {
    }

    /**
     * Get {@link CoupleID}.
     *
     * @return {@link CoupleID}
     */
    public CoupleID getIdentifier() {
        return this.identifier;
    }

    /**
     * Set {@link CoupleID}.
     *
     * @param identifier {@link CoupleID}
     */
    public void setIdentifier(CoupleID identifier) {
        this.identifier = identifier;
    }

    /**
     * Get external ID.
     *
     * @return the external ID
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * Set external ID.
     *
     * @param externalId the external ID
     */
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Get acquisition date.
     *
     * @return acquisition date
     */
    public Date getAcquisitionDate() {
        return acquisitionDate;
    }

    /**
     * Set acquisition date.
     *
     * @param acquisitionDate the date to set
     */
    public void setAcquisitionDate(Date acquisitionDate) {
        this.acquisitionDate = acquisitionDate;
    }

    /**
     * Get appliance type.
     *
     * @return appliance type
     */
    public String getAppliance() {
        return appliance;
    }

    /**
     * Set appliance type.
     *
     * @param appliance the appliance type to set
     */
    public void setAppliance(String appliance) {
        this.appliance = appliance;
    }

    /**
     * Get firmware version.
     *
     * @return firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Set firmware version.
     *
     * @param firmwareVersion the version to set
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Get BLE firmware version.
     *
     * @return BLE firmware version
     */
    public String getBleFirmwareVersion() {
        return bleFirmwareVersion;
    }

    /**
     * Set BLE firmware version.
     *
     * @param bleFirmwareVersion the BLE version to set
     */
    public void setBleFirmwareVersion(String bleFirmwareVersion) {
        this.bleFirmwareVersion = bleFirmwareVersion;
    }

    /**
     * Get name.
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Set name.
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get serial number.
     *
     * @return serial number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Set serial number.
     *
     * @param serialNumber the number to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Get resource medias.
     *
     * @return resource medias
     */
    public List<ResourceMedia> getResourceMedias() {
        return resourceMedias;
    }

    /**
     * Set resource medias.
     *
     * @param resourceMedias the medias to set
     */
    public void setResourceMedias(RealmList<ResourceMedia> resourceMedias) {
        this.resourceMedias = resourceMedias;
    }

    /**
     * Get capacity.
     * @return capacity
     */
    public Capacity getCapacity() {
        return capacity;
    }

    /**
     * Set capacity.
     * @param capacity the capacity to set
     */
    public void setCapacity(Capacity capacity) {
        this.capacity = capacity;
    }

    /**
     * Get RealmList of domains.
     *
     * @return RealmList of domains
     */
    public RealmList<UserRealmString> getDomains() {
        return domains;
    }

    /**
     * Set RealmList of domains.
     *
     * @param domains the RealmList to set
     */
    public void setDomains(RealmList<UserRealmString> domains) {
        this.domains = domains;
    }

    /**
     * Equality and hashCode use only the identifier. Name, serial number, firmware versions and
     * every other field are ignored, and two products with null identifiers are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Product)) {
            return false;
        }

        Product product = (Product) o;

        return identifier != null ? identifier.equals(product.identifier) : product.identifier == null;
    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }
}
