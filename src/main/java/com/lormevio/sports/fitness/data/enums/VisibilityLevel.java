/*
 * Visibility codes 1, 2, 4, 6; friend's 6 equals follow 2 OR fan 4.
 */
package com.lormevio.sports.fitness.data.enums;

public enum VisibilityLevel {
    clean(1),//免打扰
    follow(2),
    fan(4),//粉丝可见
    friend(6);//好友可见

    int value;

    VisibilityLevel(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
