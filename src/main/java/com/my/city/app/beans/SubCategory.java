/*
 * Holds only the id of the category a subcategory belongs to, as a string that starts empty.
 */
package com.my.city.app.beans;

public class SubCategory {

    private String subCategory_cat_id = "";

    public String getSubCategory_cat_id() {
        return subCategory_cat_id;
    }

    public void setSubCategory_cat_id(String subCategory_cat_id) {
        this.subCategory_cat_id = subCategory_cat_id;
    }
}
