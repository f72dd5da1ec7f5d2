package com.lormevio.sports.fitness.data.enums;

/**
 * enum of meal type
 */
public enum MealType {
    other(0),//其他
    breakfast(1),//早餐
    lunch(2),//午餐
    dinner(3);//晚餐

    int value;

    MealType(int value){
        this.value = value;
    }

    /**
     * Returns the fixed number. Adding a constant in the middle leaves the existing numbers
     * unchanged.
     */
    public int getValue(){
        return value;
    }
}
