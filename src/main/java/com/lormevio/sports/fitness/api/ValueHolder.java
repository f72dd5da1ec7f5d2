/*
 * Holds one public int, set by the constructor and read or written directly through the field.
 */
package com.lormevio.sports.fitness.api;

@SuppressWarnings({"unused"})
public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public void update(int value){
    }

    public void reset(){
    }
}
