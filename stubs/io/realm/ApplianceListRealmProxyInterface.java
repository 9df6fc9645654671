// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class ApplianceList.
package io.realm;

import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceMeta;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class ApplianceList: its field accessors.
 */
public interface ApplianceListRealmProxyInterface {
    RealmList<Appliance> realmGet$appliances();
    void realmSet$appliances(RealmList appliances);
    ApplianceMeta realmGet$meta();
    void realmSet$meta(ApplianceMeta meta);
}
