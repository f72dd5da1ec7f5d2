/*
 * Pairs each content kind with a fixed int code, read via getValue.
 */
package com.lormevio.sports.fitness.data.enums;

public enum ContentType {
    link(0),//链接
    article(1);//文章

    int value;

    ContentType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
