/*
 * Holds one history entry for an issue (title, details, staff name, update date, timestamp,
 * attached file URIs) plus its sync state. Two comparators are offered as shared static instances:
 * Sorter orders by ascending sortOrder, and SorterByTime orders by descending timestamp.
 * createUnSyncHistoryObject builds an unsynced entry from locally stored data. It resolves a JSON
 * list of file names against a media folder named after the zip path. hasExternalURL reports
 * whether the stored link is non-blank and accepted by URLUtil.
 */
package com.my.city.app.beans;

import android.net.Uri;
import android.webkit.URLUtil;

import com.my.city.app.Print;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class HistoryObject implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1316681899990347817L;
    /**
     * The string fields start as "" so their getters return non-null unless a setter is handed
     * null.
     */
    private String historyTitle = "";
    private int sortOrder = 0;
    private String share_citizen = "";
    private String historyDetails = "";
    private String historystaffName = "";
    private String dateOfUpdate = "";
    /**
     * createUnSyncHistoryObject stores this in seconds, and SorterByTime orders on it.
     */
    private long timestamp;
    /**
     * Starts empty; createUnSyncHistoryObject replaces it only when the media directory exists and
     * file names are given.
     */
    private ArrayList<String> arrStaffUpload = new ArrayList<String>();
    /**
     * Defaults to true; within this class only createUnSyncHistoryObject sets it to false.
     */
    private boolean isSync = true;
    /**
     * issueId, zipFilePath and offlineID stay null until set.
     */
    private String issueId;
    private String zipFilePath;
    private String offlineID;
    private String externalURL = "";


    public String getExternalURL()
    {
        return externalURL;
    }

    public void setExternalURL(String externalURL) {
        this.externalURL = externalURL;
    }

    public String getHistoryTitle() {
        return historyTitle;
    }

    public void setHistoryTitle(String historyTitle) {
        this.historyTitle = historyTitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Trimming happens on read, so the stored text keeps its whitespace; a null set here makes
     * this call throw NullPointerException.
     */
    public String getHistoryDetails() {
        return historyDetails.trim();
    }

    public void setHistoryDetails(String historyDetails) {
        this.historyDetails = historyDetails;
    }

    public String getHistorystaffName() {
        return historystaffName;
    }

    public void setHistorystaffName(String historystaffName) {
        this.historystaffName = historystaffName;
    }

    public String getDateOfUpdate() {
        return dateOfUpdate;
    }

    public void setDateOfUpdate(String dateOfUpdate) {
        this.dateOfUpdate = dateOfUpdate;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this object.
     */
    public ArrayList<String> getArrStaffUpload() {
        return arrStaffUpload;
    }

    public void setArrStaffUpload(ArrayList<String> arrStaffUpload) {
        this.arrStaffUpload = arrStaffUpload;
    }

    public String getShare_citizen() {
        return share_citizen;
    }

    public void setShare_citizen(String share_citizen) {
        this.share_citizen = share_citizen;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsSync(boolean value) {
        this.isSync = value;
    }

    public boolean getIsSync() {
        return isSync;
    }

    public void setIssueId(String value) {
        this.issueId = value;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setZipFilePath(String value) {
        this.zipFilePath = value;
    }

    public String getZipFilePath() {
        return this.zipFilePath;
    }

    public String getOfflineID() {
        return offlineID;
    }

    public void setOfflineID(String offlineID) {
        this.offlineID = offlineID;
    }

    /**
     * Orders by ascending sortOrder; equal values compare as 0.
     */
    public static class Sorter implements Comparator<HistoryObject> {

        public int compare(HistoryObject o1, HistoryObject o2) {
            int retval = 0;

            // With sortOrders 2 and 5 the result is -1, so the lower sortOrder sorts first.
            if (o1.getSortOrder() < o2.getSortOrder())
                retval = -1;
            else if (o1.getSortOrder() > o2.getSortOrder())
                retval = 1;
            else {
                if (o1.getSortOrder() < o2.getSortOrder())
                    retval = -1;
                else if (o1.getSortOrder() > o2.getSortOrder())
                    retval = 1;
            }

            return retval;
        }
    }

    /**
     * Stateless, so one shared instance can serve every sort.
     */
    public static Sorter sorter = new Sorter();

    /**
     * Orders newest first: with timestamps 100 and 200 the result is 1, so the entry with 200
     * precedes.
     */
    public static class SorterByTime implements Comparator<HistoryObject> {

        public int compare(HistoryObject o1, HistoryObject o2) {
            int retval = 0;
            long time1 = o1.getTimestamp();
            long time2 = o2.getTimestamp();

            if (time1 < time2) {
                retval = 1;
            } else if (time1 > time2) {
                retval = -1;
            }

            return retval;
        }
    }

    public static SorterByTime sortByTimeStamp = new SorterByTime();


    /**
     * noteText becomes the details and issueID the issue. timestamp is divided by 1000, and
     * offlineID is stored as a string. zipPath supplies both the stored path and the media folder
     * name. fileName must be a JSON array of file names, which are resolved under path.
     */
    public static HistoryObject createUnSyncHistoryObject(String noteText, long timestamp, String issueID, String fileName, String path, String zipPath, long offlineID) {
        HistoryObject obj = new HistoryObject();

        obj.setHistoryTitle("Offline Note Added");
        obj.setSortOrder(0);
        obj.setHistoryDetails(noteText);
        obj.setHistorystaffName("");
        obj.setDateOfUpdate("");
        obj.setIsSync(false);
        obj.setIssueId(issueID);
        obj.setZipFilePath(zipPath);
        obj.setOfflineID(offlineID + "");
        obj.setExternalURL("");
        obj.setShare_citizen("yes");
        // Integer division truncates: 1999 gives 1, and 1500000 gives 1500.
        obj.setTimestamp(timestamp / 1000);

        try {
            File mediaDirectory = new File(zipPath);
            // If no file exists at zipPath, the upload list stays empty.
            if (mediaDirectory.exists()) {
                // An empty fileName skips parsing. A null one throws NullPointerException, which
                // is caught below, leaving the list empty.
                if (fileName.length() > 0) {
                    JSONArray array = new JSONArray(fileName);
                    List<String> listFileNames = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        File fileItem = new File(path + "/" + mediaDirectory.getName() + "/" + array.getString(i));
                        listFileNames.add(Uri.fromFile(fileItem).toString());
                    }
                    // The cast holds because listFileNames was created as an ArrayList.
                    obj.setArrStaffUpload((ArrayList<String>) listFileNames);
                }
            }
        } catch (Exception e) {
            // On bad JSON the list is never assigned, so the object returns with an empty upload
            // list and all other fields set.
            Print.log(e);
        }

        return obj;
    }

    /**
     * Returns true only when the link is non-blank and URLUtil.isValidUrl accepts it. Any
     * exception yields false.
     */
    public boolean hasExternalURL() {
        boolean flag = false;
        try {
            if (externalURL != null && externalURL.trim().length() > 0) {
                flag = URLUtil.isValidUrl(externalURL);
            }
        } catch (Exception e) {
            Print.e(e);
        }
        return flag;
    }
}
