package com.my.city.app.beans;

public class PeopleObject {

    private String people_id = "";

    public String getPeople_id() {
        return people_id;
    }

    public void setPeople_id(String people_id) {
        this.people_id = people_id;
    }
}
