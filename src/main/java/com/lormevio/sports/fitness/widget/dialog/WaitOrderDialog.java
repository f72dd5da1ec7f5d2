/*
 * Shows a waiting dialog by giving BaseDialog the order dialog style and the wait layout, adding
 * no behaviour beyond those two values.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lormevio.sports.fitness.R;

/**
 * 等待结果的Dialog
 */
public class WaitOrderDialog extends BaseDialog {
    /**
     * 构造方法
     *
     * @param context 目标窗口的context
     */
    public WaitOrderDialog(@NonNull Context context) {
        super(context, R.style.orderDialogStyle);
    }

    /**
     * 设置视图id，由子类个性定制
     *
     * @return 返回资源布局文件父类View的id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_wait_main_layout;
    }
}
