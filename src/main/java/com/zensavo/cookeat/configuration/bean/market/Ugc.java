package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User-generated recipes: the page where a recipe is created and the address a recipe is
 * reported to.
 */
public class Ugc {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("createRecipeUrl")
    private String createRecipeUrl;

    @Expose
    @SerializedName("reportRecipeEmail")
    private String reportRecipeEmail;

    public boolean isEnabled() {
        return enabled;
    }

    public String getCreateRecipeUrl() {
        return createRecipeUrl;
    }

    public String getReportRecipeEmail() {
        return reportRecipeEmail;
    }
}
