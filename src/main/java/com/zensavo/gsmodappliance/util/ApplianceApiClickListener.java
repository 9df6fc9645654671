package com.zensavo.gsmodappliance.util;

/**
 * Callbacks for the user actions of the appliance module
 */
public interface ApplianceApiClickListener {
    /**
     * onFamilySelected - called when the appliance module is a family selection and the user selects
     * the family
     *
     * @param familyId    id of the family
     * @param familyLabel label of the family
     */

    void onFamilySelected(String familyId, String familyLabel);

    /**
     * onAccessorySelected - called when the appliance module is in accessory selection mode and the user selected
     * the accessories
     */
    void onAccessorySelected();

    /**
     * onApplianceSelected - called when the appliance module is in appliance selection mode and the user selected
     * the appliance
     */
    void onApplianceSelected();

    /**
     * onDomainSelected - called when the appliance module is in domain selection mode and the user selected
     * the domain
     *
     * @param domainId             id of the domain
     * @param hasApplianceFamilies true if the selected domain has appliance families
     */
    void onDomainSelected(String domainId, boolean hasApplianceFamilies);

    /**
     * onHelpMenuItemClicked - called when the user press the help menu
     */
    void onHelpMenuItemClicked();

    /**
     * onApplianceManualSelected - called when the user press the appliance manual menu
     * @param applianceReference the appliance reference
     */
    void onApplianceManualSelected(String applianceReference);

    /**
     * onAccessoryManualSelected - called when the user press the accessory manual menu
     * @param accessoryReference the accessory reference
     */
    void onAccessoryManualSelected(String accessoryReference);
}
