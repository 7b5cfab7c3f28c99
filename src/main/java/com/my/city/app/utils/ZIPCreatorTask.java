package com.my.city.app.utils;

/** Zips a report's media before upload; the report screens only hold a reference to it so far. */
public class ZIPCreatorTask {
}
