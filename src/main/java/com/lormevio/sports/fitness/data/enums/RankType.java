/*
 * Ranking kinds with int codes 0 to 2 that equal their ordinal positions.
 */
package com.lormevio.sports.fitness.data.enums;

public enum RankType {
    total(0),//总榜
    week(1),//周榜
    recommend(2);//推荐

    int value;

    RankType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
