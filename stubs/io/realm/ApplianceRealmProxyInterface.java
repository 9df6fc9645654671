// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class Appliance.
package io.realm;

import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceFamily;
import com.zensavo.gsmodappliance.data.model.ApplianceGroup;
import com.zensavo.gsmodappliance.data.model.ApplianceMedias;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class Appliance: its field accessors.
 */
public interface ApplianceRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$lang();
    void realmSet$lang(String lang);
    String realmGet$market();
    void realmSet$market(String market);
    RealmList<ApplianceMedias> realmGet$medias();
    void realmSet$medias(RealmList medias);
    RealmList<ApplianceRealmString> realmGet$domains();
    void realmSet$domains(RealmList domains);
    String realmGet$resourceUri();
    void realmSet$resourceUri(String resourceUri);
    ApplianceGroup realmGet$mApplianceGroup();
    void realmSet$mApplianceGroup(ApplianceGroup mApplianceGroup);
    boolean realmGet$connectable();
    void realmSet$connectable(boolean connectable);
    ApplianceFamily realmGet$applianceFamily();
    void realmSet$applianceFamily(ApplianceFamily applianceFamily);
    RealmList<ApplianceCapacity> realmGet$capacities();
    void realmSet$capacities(RealmList capacities);
    boolean realmGet$accessory();
    void realmSet$accessory(boolean accessory);
}
