/*
 * Course kinds carry power-of-two codes 1, 2, 4, 8, so OR-ed sets stay unique.
 */
package com.lormevio.sports.fitness.data.enums;

public enum  CourseType {
    train(1),//训练
    run(2),//跑步
    dateTime(4),//方案日程
    vipTrain(8);//VIP月会员运动

    int value;

    CourseType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
