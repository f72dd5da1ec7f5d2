/*
 * Shows a modal dialog with an image decoded from a Base64 string in the model, a text field for
 * the user's answer and an OK button. Glide loads the image when the dialog is created, and again
 * whenever updateImgCode supplies a model that has an image. Tapping the image asks the listener
 * to refresh. OK copies the typed text into the held model, passes that model to onConfirm and
 * then dismisses. Tapping outside the inner panel dismisses the dialog, and with no listener set,
 * the image and OK taps do nothing beyond dismissing.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Base64;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.ImgCodeModel;

public class ImgCodeDialog extends Dialog {
    private View parentView;
    private View dialogView;
    private ImageView imgCodeView;
    private EditText imgCodeEdit;
    private TextView okTextView;

    private Context context;
    /**
     * Replaced only by updateImgCode, and only when the new model has an image; onConfirm receives
     * this same object with its code filled in.
     */
    private ImgCodeModel imgCodeModel;
    private ImgCodeListener listener;

    public ImgCodeDialog(Context context, ImgCodeModel imgCodeModel) {
        super(context, R.style.achieveDialog);
        this.context = context;
        this.imgCodeModel = imgCodeModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imgcode_main_layout);
        // Must follow setContentView, because the lookups in initViews search the inflated layout.
        initViews();
    }

    private void initViews() {
        parentView = findViewById(R.id.parentView);
        dialogView = findViewById(R.id.dialogView);
        imgCodeView = (ImageView) findViewById(R.id.imgCodeView);
        imgCodeEdit = (EditText) findViewById(R.id.imgCodeEdit);
        okTextView = (TextView) findViewById(R.id.okTv);
        imgCodeEdit.requestFocus();
        imgCodeEdit.setSelection(0);
        // A null model or null image string skips the load entirely, so not even the placeholder
        // is shown.
        if (imgCodeModel != null && imgCodeModel.getImg() != null) {
            // The string's bytes are Base64-decoded to raw image data, which Glide then decodes;
            // the placeholder shows until loading completes.
            com.bumptech.glide.Glide.with(context).load(Base64.decode(imgCodeModel.getImg().getBytes(), Base64.DEFAULT)).placeholder(R.drawable.default_thumb_icon).into(imgCodeView);
        }
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The empty listener makes the inner panel consume its own clicks, so taps inside it never
        // reach parentView and dismiss the dialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the typed text is never stored in the model, but the dialog
                // is still dismissed below.
                if (listener != null) {
                    imgCodeModel.setCode(imgCodeEdit.getText().toString());
                    listener.onConfirm(imgCodeModel);
                }
                dismiss();
            }
        });
    }

    /**
     * Writes to imgCodeView, which initViews assigns, so call this only after the dialog has been
     * created; a model without an image is ignored and the old model is kept.
     */
    public void updateImgCode(ImgCodeModel imgCodeModel) {
        if (imgCodeModel != null && imgCodeModel.getImg() != null) {
            com.bumptech.glide.Glide.with(context).load(Base64.decode(imgCodeModel.getImg().getBytes(), Base64.DEFAULT)).placeholder(R.drawable.default_thumb_icon).into(imgCodeView);
            this.imgCodeModel = imgCodeModel;
        }
    }

    /**
     * Ignores its argument and always dismisses.
     */
    public void onDismissClick(View view) {
        dismiss();
    }

    public void setImgCodeListener(ImgCodeListener listener) {
        this.listener = listener;
    }

    public interface ImgCodeListener {
        void onRefresh();

        void onConfirm(ImgCodeModel imgCodeModel);
    }
}
