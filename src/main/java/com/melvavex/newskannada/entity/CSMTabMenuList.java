/*
 * Gson parses one tab menu section: its String id, name, slug, url, code, page-open value and
 * sub-category, plus a list of CSMCategoryDetail. Only the category list can be replaced after
 * parsing. setCategoryDetail stores the list it is given, not a copy, so later changes to that
 * list show here.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CSMTabMenuList implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("section_id")
    private String mSectionId;
    
    @SerializedName("section_name")
    private String mSectionName;

    
    @SerializedName("section_slug")
    private String mSectionSlug;

    @SerializedName("section_url")
    private String mSectionUrl;
    
    @SerializedName("section_code")
    private String mSectionCode;

    @SerializedName("section_page_open")
    private String mSectionPageOpen;

    /**
     * The sub-category arrives as one String, not a list, and nothing here parses its contents.
     */
    @SerializedName("section_sub_category")
    private String mSectionSubCategory;
    

    /**
     * Filled from "category_details", whereas news items use "categories_details". An absent key
     * leaves the list null, not empty.
     */
    @SerializedName("category_details")
    private ArrayList<CSMCategoryDetail> mCategoryDetail;

    public void setCategoryDetail(ArrayList<CSMCategoryDetail> categoryDetail) {
        this.mCategoryDetail = categoryDetail;
    }


    /**
     * 
     * @return
     *     The sectionId
     */
    public String getSectionId() {
        return mSectionId;
    }

   

    /**
     * 
     * @return
     *     The sectionName
     */
    public String getSectionName() {
        return mSectionName;
    }

   
    public String getSectionSlug() {
        return mSectionSlug;
    }


    public String getSectionUrl() {
        return mSectionUrl;
    }


    public String getSectionCode() {
        return mSectionCode;
    }

    public String getSectionPageOpen() {
        return mSectionPageOpen;
    }


    public String getSectionSubCategory() {
        return mSectionSubCategory;
    }


    /**
     * 
     * @return
     *     The categoryDetail
     */
    public ArrayList<CSMCategoryDetail> getCategoryDetail() {
        return mCategoryDetail;
    }

}
