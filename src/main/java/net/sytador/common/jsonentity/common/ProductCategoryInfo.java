/*
 * Category codes and names for four levels, read from JSON by Gson. getCategoryCodes and
 * getCategoryNames fill a four-slot array from index 0 up to the given size index. Names come from
 * the multilanguage cache by code, using the JSON name as the default.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import net.sytador.qlibrary.contents.ContentsMultiLangCacheHelper;

public class ProductCategoryInfo {

    @SerializedName("group_cd")
    private String group_cd;
    @SerializedName("group_nm")
    private String group_nm;
    @SerializedName("gdlc_cd")
    private String gdlc_cd;
    @SerializedName(value = "gdlc_nm")
    private String gdlc_nm;
    @SerializedName(value = "gdmc_cd")
    private String gdmc_cd;
    @SerializedName(value = "gdmc_nm")
    private String gdmc_nm;
    @SerializedName(value = "gdsc_cd")
    private String gdsc_cd;
    @SerializedName(value = "gdsc_nm")
    private String gdsc_nm;


    public String getGroup_cd() {
        return group_cd;
    }

    public String getGroup_nm() {
        return group_nm;
    }

    public String getGdlc_cd() {
        return gdlc_cd;
    }

    public String getGdlc_nm() {
        return gdlc_nm;
    }

    public String getGdmc_cd() {
        return gdmc_cd;
    }

    public String getGdmc_nm() {
        return gdmc_nm;
    }

    public String getGdsc_cd() {
        return gdsc_cd;
    }

    public String getGdsc_nm() {
        return gdsc_nm;
    }

    /**
     * The cases fall through, so size 2 fills slots 0, 1 and 2 and leaves slot 3 null; a size
     * outside 0 to 3 returns four nulls.
     */
    public String[] getCategoryCodes(int size) {
        String[] categorys = new String[4];

        switch (size) {
            case 3:
                categorys[3] = getGdsc_cd();
            case 2:
                categorys[2] = getGdmc_cd();
            case 1:
                categorys[1] = getGdlc_cd();
            case 0:
                categorys[0] = getGroup_cd();
                break;
        }

        return categorys;
    }

    public String[] getCategoryNames(int size) {
        String[] categorys = new String[4];

        switch (size) {
            case 3:
                categorys[3] = getCategoryMultiLang(getGdsc_cd(), getGdsc_nm());
            case 2:
                categorys[2] = getCategoryMultiLang(getGdmc_cd(), getGdmc_nm());
            case 1:
                categorys[1] = getCategoryMultiLang(getGdlc_cd(), getGdlc_nm());
            case 0:
                categorys[0] = getCategoryMultiLang(getGroup_cd(), getGroup_nm());
                break;
        }

        return categorys;
    }

    private String getCategoryMultiLang(String code, String defaultStr) {
        // Looked up under the "CategoryMultiLang" key by code, with the JSON name passed as the
        // default.
        return ContentsMultiLangCacheHelper.INSTANCE.getMultiLangTextByCode("CategoryMultiLang", code, defaultStr);
    }

}
