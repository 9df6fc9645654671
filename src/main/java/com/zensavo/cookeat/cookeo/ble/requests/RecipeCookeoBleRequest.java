/*
 * Builds the hex-string command frames for a Cookeo's recipe features and sends them through the
 * inherited senders. A recipe or pack transfer takes two calls. askTransferBinary sends a header
 * frame and stores the binary and its identity in static fields. transferBinary then checks the
 * MD5 checksum, marks the Cookeo as transferring, cuts the data into 17-byte CRC-tagged frames,
 * sends them as one batch and clears the stored state. Because that state and the SAV step counter
 * are static, every instance shares them. The other methods send fixed or short parameterised
 * frames for starting, deleting, answering prompts, baking, configuration and diagnostics.
 */
package com.zensavo.cookeat.cookeo.ble.requests;

import com.zensavo.cookeat.cookeo.CookeoUtils;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.CRC16Utils;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.SettingApiUtils;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesCourses;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecipeCookeoBleRequest extends CookeoBleRequest {

    //region #statics

    public static final String REQUEST_CANCEL_TRANSFER_PACK = "00020102";
    public static final String REQUEST_CANCEL_TRANSFER_RECIPE = "00020202";
    public static final String REQUEST_BEGIN_DELETE_PACK = "000601";
    public static final String REQUEST_BEGIN_DELETE_MULTI_PACK = "000601";
    public static final String REQUEST_BEGIN_DELETE_RECIPE = "000602";
    public static final String REQUEST_BEGIN_START_RECIPE = "000D0302";
    public static final String REQUEST_BEGIN_START_INGREDIENT = "000A0309";
    public static final String REQUEST_SEND_OK = "00020303";
    public static final String REQUEST_SEND_CANCEL = "00020304";
    public static final String REQUEST_SEND_YES = "0003030501";
    public static final String REQUEST_SEND_NO = "0003030500";
    public static final String REQUEST_STOP_CURRENT_RECIPE = "0002030A";
    public static final String REQUEST_ASK_CURRENT_RECIPE_VERSION = "0002030B";
    public static final String REQUEST_ASK_PACK_LIST = "00020104";
    public static final String REQUEST_ASK_RECIPES_LIST = "00020204";
    public static final String REQUEST_ASK_FOOD_COOKING_STATE = "0002030D";
    public static final String REQUEST_ASK_STATE = "00020065";
    public static final String REQUEST_BEGIN_SET_MARKET_LANG_UNIT = "00070307";
    public static final String REQUEST_ASK_CONFIGURATION = "00020301";

    //endregion

    //region #variables

    public final int IS_A_RECIPE = 1;
    /**
     * Set by askTransferBinary and read by transferBinary. It chooses data type byte 03 or 02 and
     * the pack flag given to the Cookeo.
     */
    private static boolean isRecipe;

    public final int IS_A_PACK = 2;

    public final int IS_IN_MULTIPLE_PACKS = 3;

    public final int IS_A_INGREDIENT = 4;

    /**
     * Blocks a new header or body while true. transferBinary sets it just before building the
     * frames and resets it once the batch is handed to the sender.
     */
    private static boolean isTransferring;

    /**
     * These fields carry the binary and its identity from askTransferBinary to transferBinary.
     * Because they are static, any instance can consume a header prepared by another instance.
     */
    private static RecipesBinary tempBinary;
    private static String tempTransferringObjectIdDb;
    private static String tempTransferringObjectName;
    private static int tempTransferringObjectVersion;

    //endregion

    //region #constructors

    public RecipeCookeoBleRequest(Cookeo cookeo) {
        super(cookeo);
    }
    //endregion

    private Cookeo getCookeo() {
        return mCookeo;
    }

    /**
     * Identify the type of recipe content (single recipe, single pack or recipe in multiple packs)
     *
     * @param recipe RecipesRecipe content to identify
     * @return Recipe Type
     */
    public int identifyContent(RecipesRecipe recipe) {
        // A null pack list counts as empty, so it yields IS_A_RECIPE. One pack gives IS_A_PACK,
        // and two or more give IS_IN_MULTIPLE_PACKS.
        List<RecipesPack> packs = recipe.getPacks() == null ? new ArrayList<RecipesPack>() : recipe.getPacks();
        if (packs.size() == 1) {
            return IS_A_PACK;
        } else if (packs.size() > 1) {
            return IS_IN_MULTIPLE_PACKS;
        }
        return IS_A_RECIPE;
    }

    /**
     * Send a recipe to be stored in the Cookeo appliance
     * This method will identify itself the type of recipe you want to store
     * and send the right binary link to configuration step.
     *
     * @param recipe Recipe containing informations to send
     */
    public boolean askIfCookeoHasRecipe(RecipesRecipe recipe) {
        CLog.logBleDebug("askIfCookeoHasRecipe() for " + recipe.getGroupingId().getFunctionalId());
        boolean hasSent = false;
        // The multiple-pack case only logs and returns false. askIfCookeoHasPack handles those
        // recipes one pack at a time by index.
        switch (identifyContent(recipe)) {
            case IS_A_RECIPE:
                // A recipe with no binaries returns false before askTransferBinary runs, so the
                // stored transfer state is left as it was.
                if (recipe.getBinaries() == null || recipe.getBinaries().size() == 0) {
                    return false;
                }
                RecipesBinary binaryRecipe = recipe.getBinaries().first();
                // Passing IS_A_RECIPE (1) as recipeOrPackType selects the recipe header form, with
                // 01 as its trailing byte.
                hasSent = askTransferBinary(binaryRecipe, recipe.getGroupingId().getFunctionalId(), recipe.getLang(), IS_A_RECIPE, recipe.getTitle());
                break;
            case IS_A_PACK:
                RecipesPack pack = recipe.getPacks().first();
                CLog.logBleDebug("nom pack" + pack.getName());
                RecipesBinary binaryPack = pack.getBinaries().first();
                // The -1 type selects the pack header form. The language comes from the selected
                // app language, not from the recipe.
                hasSent = askTransferBinary(binaryPack, pack.getKey(), SettingApi.getInstance().getSelectedLanguage().getName().toLowerCase(), -1, pack.getName());
                break;
            case IS_IN_MULTIPLE_PACKS:
                CLog.logBleError("RecipesRecipe " + recipe.getGroupingId().getFunctionalId() + " is in more than 1 pack.");
                break;
        }
        return hasSent;
    }

    public boolean askIfCookeoHasPack(RecipesRecipe recipe, int index) {
        List<RecipesPack> packs = recipe.getPacks();

        // Returns false when the index is past the end of the list. A negative index makes
        // List.get throw.
        if (index < packs.size()) {
            RecipesPack pack = packs.get(index);
            RecipesBinary binaryPack = pack.getBinaries().first();
            return askTransferBinary(binaryPack, pack.getKey(), SettingApi.getInstance().getSelectedLanguage().getName().toLowerCase(), -1, pack.getName());
        }
        return false;
    }

    /**
     * Returns true only when the header frame was built and sent. It returns false when the data
     * is null or empty, the version is null, or isTransferring is set.
     */
    public boolean askTransferBinary(final RecipesBinary binary, final String objectId, final String lang, int recipeOrPackType, String objectName) {
        CLog.logBleDebug("askTransferBinary for " + objectId);
        if (binary.getData() != null && binary.getData().length > 0 && binary.getVersion() != null) {
            if (!isTransferring) {
                // Counts 17-byte frames with ceiling division. For example, 40 bytes gives 40 / 17
                // = 2.35, rounded up to 3 frames.
                float nbFrames = (float) Math.ceil((binary.getData().length / MAX_CONTENT_LENGTH_FLOAT));
                // The version must hold at least two numeric dot-separated parts. For example,
                // "2.5" gives major 2 and minor 5. Fewer parts throw
                // ArrayIndexOutOfBoundsException, and non-numeric parts throw
                // NumberFormatException.
                String[] splitVersions = binary.getVersion().split("\\.");
                String strId = ByteUtils.fillWithZero(8, Integer.toHexString(CookeoUtils.extractIntIdFromDCPId(objectId)), true);
                String majorVersion = ByteUtils.fillWithZero(2, Integer.toHexString(Integer.parseInt(splitVersions[0])), true);
                String minorVersion = ByteUtils.fillWithZero(2, Integer.toHexString(Integer.parseInt(splitVersions[1])), true);
                String strNbFrames = ByteUtils.fillWithZero(4, Integer.toHexString((int) nbFrames), true);
                String strLang = ByteUtils.fillWithZero(4, ByteUtils.convertStringToHex(lang.toLowerCase()), true);
                String strMarket = ByteUtils.fillWithZero(4, ByteUtils.convertStringToHex(SettingApiUtils.getCountryCodeFromMarketName(SettingApi.getInstance().getSelectedMarket().getName()).toUpperCase()), true);

                String filledPackNumber = "";
                // Pack header: length 000E, type byte 01, then a 00 byte.
                String filledIdentType = "000E" + ByteUtils.fillWithZero(2, Integer.toHexString(0x01), true) + "00";

                isRecipe = false;
                // Any non-negative type switches to the recipe header: length 000F, type byte 02,
                // and the type value added as one extra trailing byte.
                if (recipeOrPackType >= 0) {
                    isRecipe = true;
                    filledIdentType = "000F" + ByteUtils.fillWithZero(2, Integer.toHexString(0x02), true) + "00";
                    filledPackNumber = ByteUtils.fillWithZero(2, Integer.toHexString(recipeOrPackType), true);
                }

                // Size check: id 4 + major 1 + minor 1 + lang 2 + market 2 + frame count 2 = 12
                // bytes. Adding the two type bytes gives 14 (0x0E) for a pack, and the extra
                // trailing byte gives 15 (0x0F) for a recipe, which matches the prefixes.
                String frame = filledIdentType + strId + majorVersion + minorVersion + strLang + strMarket + strNbFrames + filledPackNumber;

                // The body is not sent here. The stored state lets a later transferBinary call
                // send it without the caller passing the binary again.
                tempBinary = binary;
                tempTransferringObjectIdDb = CookeoUtils.extractStringIdFromDCPId(objectId);
                tempTransferringObjectName = objectName;
                tempTransferringObjectVersion = CookeoUtils.convertVersionInCookeoFormat(binary.getVersion());

                // The write result is ignored, so true is returned even when the sender returned
                // -1.
                sendFrameToAppliance(frame);
                return true;
            }
        }

        // Reached for an invalid binary or while a transfer is running. Both paths clear the
        // stored binary and isRecipe, so a header prepared earlier is dropped.
        tempBinary = null;
        isRecipe = false;
        CLog.logBleError("Binary file not available : Data available --> " + (binary.getData() == null || binary.getData().length <= 0 ? false : true) + " | Version --> " + binary.getVersion());
        return false;
    }

    /**
     * Method link to askTransferBinary().
     */
    public void transferBinary() {
        // Needs a stored binary from a successful askTransferBinary. Otherwise it only logs the
        // error.
        if (tempBinary != null && !isTransferring) {
            if (tempBinary.getData() == null || tempBinary.getData().length <= 0) {
                tempBinary = null;
                CLog.logBleError("Binary data not found !");
                return;
            }

            // The MD5 is computed over the bytes decoded as a String with the platform default
            // charset. It must equal the stored checksum exactly, since equals is case-sensitive.
            String readClearData = new String(tempBinary.getData());

            String packDataMd5 = ByteUtils.md5(readClearData);

            // On a mismatch the stored binary is cleared, so askTransferBinary has to run again
            // before a retry.
            if (!tempBinary.getChecksum().equals(packDataMd5)) {
                tempBinary = null;
                CLog.logBleError("Binary checksum is false !");
                return;
            }

            // The Cookeo's transfer fields are filled from the stored state before any data frame
            // is sent. The pack flag is the inverse of isRecipe.
            isTransferring = true;
            getCookeo().setTransferringPack(!isRecipe);
            getCookeo().setTransferringObjectIdDb(tempTransferringObjectIdDb);
            getCookeo().setTransferringObjectName(tempTransferringObjectName);
            getCookeo().setTransferringObjectVersion(tempTransferringObjectVersion);
            getCookeo().setIsTransferring(true);

            // Each byte becomes two hex digits, so frame i takes hex characters 34*i up to
            // 34*i+34.
            String hexData = CookeoUtils.toHexFromBytes(tempBinary.getData());
            int nbFrames = (int) Math.ceil(tempBinary.getData().length / MAX_CONTENT_LENGTH_FLOAT);
            int start;
            int end;

            ArrayList<String> frames = new ArrayList<>();

            // Worked example for 40 bytes, which is 80 hex characters and 3 frames: ranges 0-34
            // and 34-68, then 68-80. The last range is clamped to the string length, and its 12
            // characters are filled out to 34 by fillWithZero.
            for (int i = 0; i < nbFrames; i++) {
                start = (i * MAX_CONTENT_LENGTH * 2);
                end = start + (MAX_CONTENT_LENGTH * 2);
                end = end > hexData.length() ? hexData.length() : end;

                // The first byte of each data frame is 03 for a recipe and 02 for a pack.
                String content = isRecipe ? ByteUtils.fillWithZero(2, Integer.toHexString(0x03), true) : ByteUtils.fillWithZero(2, Integer.toHexString(0x02), true);
                content += ByteUtils.fillWithZero(2 * MAX_CONTENT_LENGTH, hexData.substring(start, end), false);

                // The CRC16 is computed over the type byte plus the payload and added as 4 hex
                // digits. Each frame is therefore 1 + 17 + 2 = 20 bytes.
                String frame = content + ByteUtils.fillWithZero(4, CRC16Utils.createHexCRC16(content), true);
                CLog.logBleDebug("transferPackBinary() frame = " + frame + " size = " + frame.length() + " from " + start + " to " + end);
                frames.add(frame);
            }


            // All frames go out as one list, and the stored state is reset whatever the sender
            // returns. The transfer fields set on the Cookeo above are not reset here.
            sendLargeFrameToAppliance(frames);
            tempTransferringObjectIdDb = "";
            tempTransferringObjectName = null;
            tempTransferringObjectVersion = 0;
            tempBinary = null;
            isTransferring = false;
            isRecipe = false;
        } else {
            CLog.logBleError("ERROR transferPackBinary () : isTransferring " + isTransferring);
        }
    }

    /**
     * Sends a fixed cancel frame with no arguments. It does not touch the stored transfer state.
     */
    public void cancelRecipeTransfer() {
        sendFrameToAppliance(REQUEST_CANCEL_TRANSFER_RECIPE);
    }

    public void cancelPackTransfer() {
        sendFrameToAppliance(REQUEST_CANCEL_TRANSFER_PACK);
    }

    /**
     * Layout after the prefix and 01: one byte per recognised course (STARTER 01, MAIN_COURSE 02,
     * DESSERT 00, other keys skipped), a four-byte recipe id, four zero bytes and one yield byte.
     * The 000D length matches exactly one course byte.
     */
    public void startRecipe(RecipesRecipe recipe) {
        String frame = REQUEST_BEGIN_START_RECIPE + "01";

        for (RecipesCourses recipesCourse : recipe.getCourses()) {
            String key = recipesCourse.getKey();

            if (key.equalsIgnoreCase("STARTER")) {
                frame += "01";
            } else if (key.equalsIgnoreCase("MAIN_COURSE")) {
                frame += "02";
            } else if (key.equalsIgnoreCase("DESSERT")) {
                frame += "00";
            }
        }

        frame += ByteUtils.fillWithZero(8, Integer.toHexString(CookeoUtils.extractIntIdFromDCPId(recipe.getGroupingId().getFunctionalId())), true);

        frame += "00000000";

        // The yield display text must be an integer, or Integer.valueOf throws
        // NumberFormatException. For example, "4" becomes 04.
        frame += ByteUtils.fillWithZero(2, Integer.toHexString(Integer.valueOf(recipe.getYield().getQuantityDisplay())), true);


        CLog.logBleDebug("sendAndStartRecipe() = " + frame);
        sendFrameToAppliance(frame);
    }

    /**
     * Will delete the recipe from Cookeo SD Card if content is
     * a standalone recipe, or the pack containing it otherwise.
     * If the recipe belongs to multiple packs, the pack at indexPack is deleted.
     *
     * @param recipe    recipe content
     * @param indexPack index of the pack to delete when the recipe is in multiple packs
     */
    public void deleteContent(RecipesRecipe recipe, int indexPack) {
        CLog.logBleDebug("deleteContent for " + recipe.getGroupingId().getFunctionalId());

        // Every case sends the delete prefix, a 05 byte and a four-byte id. The recipe id is used
        // for a standalone recipe, the first pack key for a single pack, and the pack at indexPack
        // for several packs.
        switch (identifyContent(recipe)) {
            case IS_A_RECIPE:
                String filledIdContentType = REQUEST_BEGIN_DELETE_RECIPE + ByteUtils.fillWithZero(2, Integer.toHexString(0x05), true);
                sendFrameToAppliance(filledIdContentType + ByteUtils.fillWithZero(8, Integer.toHexString(CookeoUtils.extractIntIdFromDCPId(recipe.getGroupingId().getFunctionalId())), true));
                break;
            case IS_A_PACK:
                String filledIdPackType = REQUEST_BEGIN_DELETE_PACK + ByteUtils.fillWithZero(2, Integer.toHexString(0x05), true);
                sendFrameToAppliance(filledIdPackType + ByteUtils.fillWithZero(8, Integer.toHexString(CookeoUtils.extractIntIdFromDCPId(recipe.getPacks().get(0).getKey())), true));
                break;
            case IS_IN_MULTIPLE_PACKS:
                RecipesPack pack = recipe.getPacks().get(indexPack);
                String filledIdMultiPackType = REQUEST_BEGIN_DELETE_MULTI_PACK + ByteUtils.fillWithZero(2, Integer.toHexString(0x05), true);
                sendFrameToAppliance(filledIdMultiPackType + ByteUtils.fillWithZero(8, Integer.toHexString(CookeoUtils.extractIntIdFromDCPId(pack.getKey())), true));
                break;
        }
    }

    /**
     * Layout after 000E030C: delay flag (1 byte), current time of day in seconds (4), end time
     * (4), day flag (1) and cooking time (2), giving 14 bytes after the length.
     */
    public void startBaking(int mCookingTIme, int mFlagDay, int mEndCookingtime) {
        CLog.logBleDebug("startBaking cookingTime: " + mCookingTIme + " mFlagDay: " + mFlagDay + " mEndCookingtime: " + mEndCookingtime);
        String startMode;
        String delayFlag = ByteUtils.fillWithZero(2, Integer.toHexString(0), true);

        String filledFlagDay = ByteUtils.fillWithZero(2, Integer.toHexString(mFlagDay), true);
        // Cooking time fills only 4 hex digits, which is two bytes, so 65535 is the largest value
        // that fits that width.
        String filledCookingTime = ByteUtils.fillWithZero(4, Integer.toHexString(mCookingTIme), true);

        String filledEndTime = "00000000";

        CLog.logBleError("startBaking end cooking time :" + mEndCookingtime);

        // An end time of 0 means no delay, with flag 00 and an all-zero end field. Any other value
        // sets flag 01 and encodes the end time.
        if (mEndCookingtime != 0) {
            delayFlag = ByteUtils.fillWithZero(2, Integer.toHexString(1), true);
            filledEndTime = ByteUtils.fillWithZero(8, Integer.toHexString(mEndCookingtime), true);
        }

        CLog.logBleError("startBaking end cooking time hex :" + filledEndTime);

        Calendar cal = Calendar.getInstance();
        CLog.logBleError("current h:" + cal.get(Calendar.HOUR_OF_DAY) + " current m:" + cal.get(Calendar.MINUTE));

        // Seconds since midnight, ignoring seconds. For example, 14:30 gives 14*3600 + 30*60 =
        // 52200, which is 0000CBE8.
        String currentDate = ByteUtils.fillWithZero(8, Integer.toHexString((cal.get(Calendar.HOUR_OF_DAY) * 3600) + (cal.get(Calendar.MINUTE) * 60)), true);

        startMode = "000E030C" + delayFlag + currentDate;
        startMode += filledEndTime + filledFlagDay + filledCookingTime;

        CLog.logBleDebug("startBaking = " + startMode);
        sendFrameToAppliance(startMode);
    }

    /**
     * Same as deleteContent(RecipesRecipe recipe, int indexPack) with indexPack 0
     *
     * @param recipe Recipe content
     */
    public void deleteContent(RecipesRecipe recipe) {
        deleteContent(recipe, 0);
    }

    /**
     * Uses the recipe's first binary when a recipe is given, otherwise the pack's. Major and minor
     * become one hex byte each and are read as one number. For example, "2.5" gives "0205", which
     * is 517.
     */
    public Integer getIntegerVersion(RecipesRecipe recipe, RecipesPack pack) {
        RecipesBinary binary;

        if (recipe != null) {
            binary = recipe.getBinaries().first();
        } else {
            binary = pack.getBinaries().first();
        }

        String[] arrayVersions = binary.getVersion().split("\\.");
        String fullStringVersion = ByteUtils.fillWithZero(2, Integer.toHexString(Integer.parseInt(arrayVersions[0])), true);
        fullStringVersion += ByteUtils.fillWithZero(2, Integer.toHexString(Integer.parseInt(arrayVersions[1])), true);
        return Integer.parseInt(fullStringVersion, 16);
    }

    /**
     * Send a stop request to stop the current recipe.
     */
    public void stopCurrentRecipe() {
        CLog.logBleDebug("stopCurrentRecipe");
        sendFrameToAppliance(REQUEST_STOP_CURRENT_RECIPE);
    }

    /**
     * Send an "OK" response
     */
    public void sendOK() {
        CLog.logBleDebug("sendOK");
        sendFrameToAppliance(REQUEST_SEND_OK);
    }

    /**
     * Send an "YES" response
     */
    public void sendYes() {
        CLog.logBleDebug("sendYes");
        sendFrameToAppliance(REQUEST_SEND_YES);
    }

    /**
     * Send an "NO" response
     */
    public void sendNo() {
        CLog.logBleDebug("sendNo");
        sendFrameToAppliance(REQUEST_SEND_NO);
    }

    /**
     * Send an "Cancel" response
     */
    public void sendCancel() {
        CLog.logBleDebug("sendCancel");
        sendFrameToAppliance(REQUEST_SEND_CANCEL);
    }

    /**
     * Ask for the appliance "State"
     */
    public void askState() {
        CLog.logBleDebug("askState");
        sendFrameToAppliance(REQUEST_ASK_STATE);
    }

    /**
     * Send an "CurrentRecipeVersion"
     */
    public void askCurrentRecipeVersion() {
        CLog.logBleDebug("askCurrentRecipeVersion");
        sendFrameToAppliance(REQUEST_ASK_CURRENT_RECIPE_VERSION);
    }

    /**
     * Send an "PowerBoardVersion"
     */
    public void askPowerBoardVersion() {
        CLog.logBleDebug("askPowerBoardVersion");
        sendFrameToAppliance("00020401");
    }

    /**
     * Send an "HMIBoardVersion"
     */
    public void askHMIBoardVersion() {
        CLog.logBleDebug("askHMIBoardVersion");
        sendFrameToAppliance("00020402");
    }

    /**
     * Send an "PowerCyclesCount"
     */
    public void askPowerCyclesCount() {
        CLog.logBleDebug("askPowerCyclesCount");
        sendFrameToAppliance("00020403");
    }

    /**
     * Send an "RecipesNumber"
     */
    public void askRecipesNumber() {
        CLog.logBleDebug("askRecipesNumber");
        sendFrameToAppliance("00020404");
    }

    /**
     * Send an "RecipesCookedNumber"
     */
    public void askRecipesCookedNumber() {
        CLog.logBleDebug("askRecipesCookedNumber");
        sendFrameToAppliance("00020406");
    }

    /**
     * Send an "Uptime"
     */
    public void askUptime() {
        CLog.logBleDebug("askUptime");
        sendFrameToAppliance("00020407");
    }

    /**
     * Send an "DefaultsCount"
     */
    public void askDefaultsCount() {
        CLog.logBleDebug("askDefaultsCount");
        sendFrameToAppliance("00020408");
    }
	
	/**
     * Send an "LastDefaultCode"
     */
    public void askLastDefaultCode() {
        CLog.logBleDebug("askLastDefaultCode");
        sendFrameToAppliance("00020410");
    }

    /**
     * Index of the next diagnostic query in the askSAVInformations sequence. It is static, so all
     * instances share it.
     */
    private static int sCurrentSAVStep;

    /**
     * The caller must pass the step it expects, starting at 0. Steps 0 to 7 each send one board
     * query and advance the counter. A mismatched step resets the counter to 0 and sends nothing,
     * and step 8 reaches default, which also resets it. For example, after a call with 3 the
     * counter is 4, so a call with 5 resets it.
     */
    public void askSAVInformations(int step) {
        if(step != sCurrentSAVStep) {
            CLog.logBleDebug("Incoherent step, resetting to 0, got " + step + " expected " + sCurrentSAVStep);
            sCurrentSAVStep = 0;
            return;
        }

        CLog.logBleDebug("SAV step : " + sCurrentSAVStep);

        switch (sCurrentSAVStep) {
            case 0:
                CLog.logBleDebug("SAV frames start");
                askPowerBoardVersion();
                break;
            case 1:
                askHMIBoardVersion();
                break;
            case 2:
                askPowerCyclesCount();
                break;
            case 3:
                askRecipesNumber();
                break;
            case 4:
                askRecipesCookedNumber();
                break;
            case 5:
                askUptime();
                break;
            case 6:
                askDefaultsCount();
                break;
            case 7:
                askLastDefaultCode();
                break;
            default:
                sCurrentSAVStep = 0;
                return;
        }

        sCurrentSAVStep++;
    }

    /**
     * Encodes the language in lower case and the market in upper case as hex text, followed by the
     * unit's hex value as one byte.
     */
    public void setCookeoMarketLangUnit(String lang, String market, Cookeo.UNIT unit) {
        CLog.logBleDebug("#setCookeoMarketLangUnit : lang = [" + lang + "], market = [" + market + "], unit = [" + unit + "]");

        String frame = REQUEST_BEGIN_SET_MARKET_LANG_UNIT
                + ByteUtils.fillWithZero(2, ByteUtils.convertStringToHex(lang.toLowerCase()), true)
                + ByteUtils.fillWithZero(2, ByteUtils.convertStringToHex(market.toUpperCase()), true)
                + ByteUtils.fillWithZero(2, Integer.toHexString(unit.getHexValue()), true);

        getCookeo().setInitializeProcessState(Cookeo.COOKEO_INITIALIZE_PROCESS_STATE.SET_CONFIGURATION);
        // The id returned by the sender, or -1 when the request was malformed, is stored on the
        // Cookeo together with the SET_CONFIGURATION state set just before.
        getCookeo().setRequestSetCookeoMarketLangUnitIdentifier(sendFrameToAppliance(frame));
    }

    public void askConfiguration() {
        CLog.logBleDebug("askConfiguration");

        sendFrameToAppliance(REQUEST_ASK_CONFIGURATION);
    }

    public void askFoodCookingInformation() {
        CLog.logBleDebug("askFoodCookingInformation");
        sendFrameToAppliance(REQUEST_ASK_FOOD_COOKING_STATE);
    }
}
