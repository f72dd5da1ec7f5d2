/*
 * Pairs a name with a byte array.
 */
package com.lormevio.sports.fitness.data.common;

public class NamedBytes {
    public String name;
    /**
     * The array reference is stored and returned as is, so changes made through getData() are seen
     * by every holder of this object.
     */
    byte[] data;

    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
