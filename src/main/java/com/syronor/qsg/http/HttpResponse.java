package com.syronor.qsg.http;

/**
 * Describe: Base Response Entity
 */
public class HttpResponse<T> {
    /**
     * Gson fills these fields by JSON name; missing ones stay 0 or null.
     */
    public int ab;
    public T data;
    public int code;
    public String msg;
}
