/*
 * Event payload carrying one int code for a change to an article. The TYPE_ constants name codes 0
 * to 4, but the constructor and setType accept any int.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class ArticleUpdateData {
    public static final int TYPE_POST_NEW = 0;//发布

    public static final int TYPE_POST_EDIT = 1;//编辑

    public static final int TYPE_SAVE = 2;//保存

    public static final int TYPE_POST_SAVE = 3;//发布备份

    public static final int TYPE_DELETE = 4;//删除


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;


    public ArticleUpdateData(int type){
        this.type=type;
    }
}
