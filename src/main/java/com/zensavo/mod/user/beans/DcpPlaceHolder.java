package com.zensavo.mod.user.beans;

/**
 * A value that the server puts into the message of an error.
 */
public class DcpPlaceHolder {

    private String key;
    private String value;
}
