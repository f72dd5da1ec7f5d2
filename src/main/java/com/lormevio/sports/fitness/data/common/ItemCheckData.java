/*
 * Mutable row model that pairs a display name with a boxed Integer value and a checked flag, all
 * given to the constructor and changeable through setters.
 */
package com.lormevio.sports.fitness.data.common;

public class ItemCheckData {
    private String name;
    /**
     * Boxed, so it may be null; unboxing a null value into an int throws NullPointerException.
     */
    private Integer value;
    private boolean isChecked;

    public ItemCheckData(String name, Integer value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        // The name is quoted and the value is not, so a null value prints as value=null.
        return "ItemCheckData{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", isChecked=" + isChecked +
                '}';
    }
}
