/*
 * A Gson-mapped model of a region and the cities under it. The region and each city carry a
 * display name and an int value. @Keep on both classes stops the shrinker from removing or
 * renaming the fields that Gson matches by name.
 */
package com.lormevio.sports.fitness.data.common;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class ChinaCity {

    @Expose
    private String name;

    @Expose
    private int value;

    @Expose
    private List<CityBean> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
    }

    /**
     * One city inside a region's cities list, with no nesting below it.
     */
    @Keep
    public static class CityBean {

        @Expose
        private String name;

        @Expose
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
