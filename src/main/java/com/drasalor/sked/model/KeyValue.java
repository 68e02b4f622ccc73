/*
 * Holds a key and value pair that is set only through the constructor.
 */
package com.drasalor.sked.model;

public final class KeyValue {

    private String key, value;

    public KeyValue(String key, String value){

        this.key = key;
        this.value = value;

    }

    public final String getKey() { return key; }

    public final String getValue() { return value; }

}
