/*
 * Pairs a person's id with a name. Both are strings that start empty, so compare ids with equals.
 */
package com.my.city.app.beans;

public class PeopleObject {

    private String people_id = "";
    private String people_name = "";

    public String getPeople_id() {
        return people_id;
    }

    public void setPeople_id(String people_id) {
        this.people_id = people_id;
    }

    public String getPeople_name() {
        return people_name;
    }

    public void setPeople_name(String people_name) {
        this.people_name = people_name;
    }
}
