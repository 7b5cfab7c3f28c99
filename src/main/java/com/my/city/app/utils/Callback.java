package com.my.city.app.utils;

/** Receives the result of an asynchronous job. */
public interface Callback<T> {

    void reply(T object);
}
