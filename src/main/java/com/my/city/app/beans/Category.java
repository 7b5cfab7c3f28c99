/*
 * Holds a category's name, image address and id, each a String that starts empty rather than null.
 * The setters store whatever they get, so passing null replaces the empty default.
 */
package com.my.city.app.beans;

public class Category {

    private String category_name = "";
    private String category_image_url = "";
    private String category_id = "";

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image_url() {
        return category_image_url;
    }

    public void setCategory_image_url(String category_image_url) {
        this.category_image_url = category_image_url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
