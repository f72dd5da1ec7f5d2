/*
 * Sport kinds with power-of-two codes, so sport|fitness = 3 cannot clash with run = 4.
 */
package com.lormevio.sports.fitness.data.enums;

public enum SportType {
    sport(1),//运动
    fitness(2),//健身
    run(4);//跑步

    int value;

    SportType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
