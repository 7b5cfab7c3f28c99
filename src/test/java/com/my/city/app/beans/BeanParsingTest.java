/*
 * Tests the JSON handling of three beans. UserInfo is written through its setters into its own
 * JSONObject and parsed back from that text. IssueBean is filled by plain Gson, including nested
 * crime lists. CityInfo turns its latitude, longitude and restrictions strings into a location and
 * an array only when that text is valid.
 */
package com.my.city.app.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.my.city.app.utilitybilling.model.UserInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanParsingTest {

    @Test
    public void storedUserInfoReadsBackAndBadTextGivesNull() {
        UserInfo info = new UserInfo();
        // The values are read back from getData(), so the object needs its JSONObject before the
        // setters run.
        info.setData(new JSONObject());
        info.setFirstName("Ada ");
        info.setLastName("");
        info.setEmail("ada@city.example");
        UserInfo back = UserInfo.parseUserInfo(info.getData().toString());
        // "Ada " plus an empty last name gives "Ada": the full name comes back without the
        // trailing space.
        assertEquals("Ada", back.getFullName());
        assertEquals("ada@city.example", back.getEmail());
        // The phone number was never set and reads back as an empty string, not null.
        assertEquals("", back.getPhoneNumber());
        // Text that is not JSON gives null instead of an exception.
        assertNull(UserInfo.parseUserInfo("not json"));
    }

    @Test
    public void issueDetailJsonFillsTheNestedPeopleAndStatuses() {
        // victim_info is both the list key and a field inside each victim, so the nested name has
        // to map to the Victim's own field.
        String json = "{\"report_id\":\"77\",\"report_status\":\"open\",\"issueTypes\":[{\"name\":\"Open\"},{\"name\":\"Closed\"}],"
                + "\"crime_info\":[{\"victim_info\":[{\"fname\":\"Ann\",\"victim_info\":\"hurt\"}],\"witness_info\":[{\"phone\":\"555\"}]}],"
                + "\"issue_image\":[\"https://city.example/1.jpg\"]}";
        IssueBean bean = new Gson().fromJson(json, IssueBean.class);
        // The crime and people lists hold elements that must be cast to their bean types.
        CrimeInfo crime = (CrimeInfo) bean.getCrime_info().get(0);
        assertEquals("Ann", ((Victim) crime.getVictim_info().get(0)).getFname());
        assertEquals("hurt", ((Victim) crime.getVictim_info().get(0)).getVictim_info());
        assertEquals("555", ((Witness) crime.getWitness_info().get(0)).getPhone());
        // offender_info is absent from the JSON, yet it reads back as an empty list rather than
        // null.
        assertEquals(0, crime.getOffender_info().size());
        assertEquals("Closed", bean.getIssueTypes().get(1).getName());
        assertEquals("https://city.example/1.jpg", bean.getIssue_image().get(0));
    }

    @Test
    public void cityLocationAndRestrictionsNeedValidText() {
        CityInfo city = new CityInfo();
        // A new CityInfo has no coordinates or restrictions text, so both getters give null.
        assertNull(city.getCityLocation());
        assertNull(city.getRestricationsArray());
        city.setCi_latitude("40.5");
        city.setCi_longitude("-74.25");
        city.setRestrications("[{\"menu\":\"1\"}]");
        assertEquals(-74.25, city.getCityLocation().longitude, 0);
        assertEquals(1, city.getRestricationsArray().length());
        // One non-numeric coordinate is enough to make the location null again.
        city.setCi_longitude("x");
        assertNull(city.getCityLocation());
    }
}
