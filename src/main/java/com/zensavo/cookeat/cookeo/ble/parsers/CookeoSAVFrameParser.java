/*
 * Handles service (SAV) frames from the appliance. The sub-action at index 4 selects which value
 * the frame carries. Values are read at fixed positions, several are recorded into analytics
 * events fetched from the tracker singleton, and most answers send another SAV request, so each
 * reply drives the next query. The returned string is a label for the sub-action, or "default" if
 * the sub-action is unknown.
 */
package com.zensavo.cookeat.cookeo.ble.parsers;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.requests.RecipeCookeoBleRequest;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventInfoCard;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventNbRecipes;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventTotalDefaults;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventUpTime;

public class CookeoSAVFrameParser {

    public static String actionForSAV(Cookeo cookeo, String frame) {
        SLog.ble("SAV frame : " + frame);
        SebAnaTracker sebAnaTracker = SebAnaTracker.getInstance();
        // Every analytics event uses the service UUID string as its appliance parameter.
        String applianceName = Cookeo.APPLIANCE_SERVICE_UUID.toString();

        String result = "";
        int subAction = ByteUtils.getIntInHexAtIndex(frame, 4);
        // A single request object is built for each frame and is used by whichever branch sends
        // the follow-up query.
        RecipeCookeoBleRequest request = new RecipeCookeoBleRequest(cookeo);
        switch (subAction) {
            case 1: {
                result = "DATA_2_VERSION_LOGICIEL_CARTE_POWER";
                int valueMSB = ByteUtils.getIntInHexAtIndex(frame, 5);
                int valueLSB = ByteUtils.getIntInHexAtIndex(frame, 6);
                String version = String.format("%d.%d", valueMSB, valueLSB);

                // Each handled answer sends another SAV request with a fixed argument; the
                // argument does not always equal the sub-action received.
                request.askSAVInformations(1);
                break;
            }
            case 2: {
                result = "DATA_2_VERSION_LOGICIEL_CARTE_IHM";
                int length = ByteUtils.getIntInHexAtIndex(frame, CookeoFrameParser.INDEX_TRAME_LENGTH);
                // The version text fills length minus 3 positions starting at index 6. For
                // example, length 8 gives 5 characters read from indices 6 to 10, each value cast
                // to a char.
                int strLength = length - 3;

                SebAnaEventInfoCard infoCard = sebAnaTracker.getApplianceEventInfoCard();
                infoCard.setParamAppliance(applianceName);

                // The power card version is set to null in this event; only the HMI version is
                // filled.
                infoCard.setParamPowerCardVersion(null);

                StringBuilder str = new StringBuilder();
                for (int i = 0; i < strLength; i++) {
                    str.append((char) ByteUtils.getIntInHexAtIndex(frame, 6 + i));
                }

                String version = str.toString().replaceAll("\\p{C}|\\s+", ""); // Remove control characters and white spaces
                infoCard.setParamHmiCardVersion(version);
                sebAnaTracker.addApplianceEventInfoCard(infoCard);

                request.askSAVInformations(2);
                break;
            }
            case 3: {
                int globalCount = ByteUtils.getIntInHexAtRange(frame, 5, 8);
                //no analytics

                request.askSAVInformations(3);
                result = "DATA_2_NOMBRE_MISE_SOUS_TENSION";
                break;
            }
            // Sub-action 6 only sets the label and sends no follow-up request.
            case 6: {
                result = "DATA_2_NOMBRE_RECETTES_REALISEES";
                break;
            }
            case 4: {
                // The count spans indices 5 to 8 and is stored as a decimal string, so 42 becomes
                // "42".
                int n = ByteUtils.getIntInHexAtRange(frame, 5, 8);

                SebAnaEventNbRecipes nbRecipes = sebAnaTracker.getApplianceEventNbRecipes();
                nbRecipes.setParamAppliance(applianceName);
                nbRecipes.setParamNbRecipesInAppliance(Integer.toString(n));
                sebAnaTracker.addApplianceEventNbRecipes(nbRecipes);

                request.askSAVInformations(4);
                result = "DATA_2_NOMBRE_RECETTES_DANS_MACHINE";
                break;
            }
            case 7: {
                result = "DATA_2_TEMPS_TOTAL_FONCTIONNEMENT_PRODUIT";
                int globalTime = ByteUtils.getIntInHexAtRange(frame, 5, 8);

                SebAnaEventUpTime upTime = sebAnaTracker.getApplianceEventUpTime();
                upTime.setParamAppliance(applianceName);
                upTime.setParamApplianceUpTime(Integer.toString(globalTime));
                sebAnaTracker.addApplianceEventUpTime(upTime);

                // This branch requests with argument 6, and the defaults branch below requests
                // with 7.
                request.askSAVInformations(6);
                break;
            }
            case 8: {
                result = "DATA_2_NOMBRE_TOTAL_DEFAUTS";
                int n = ByteUtils.getIntInHexAtRange(frame, 5, 8);

                SebAnaEventTotalDefaults totalDefaults = sebAnaTracker.getApplianceEventTotalDefaults();
                totalDefaults.setParamAppliance(applianceName);
                totalDefaults.setParamNbDefaults(Integer.toString(n));
                sebAnaTracker.addApplianceEventTotalDefaults(totalDefaults);

                request.askSAVInformations(7);

                break;
            }
            // Sub-action 10 sends no request, so the sequence of SAV queries stops here.
            case 10: {
                result = "DATA_2_CODE_DERNIERE_PANNE";

                int n = ByteUtils.getIntInHexAtIndex(frame, 5);

                SLog.ble("SAV frames end");
                break;
            }

            // Unknown sub-actions return "default" and send nothing to the appliance.
            default: {
                result = "default";
                break;
            }

        }
        return result;
    }
}
