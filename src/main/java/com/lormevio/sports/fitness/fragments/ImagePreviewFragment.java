package com.lormevio.sports.fitness.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.f.b.m;
import com.bumptech.glide.f.f;
import com.bumptech.glide.l;
import com.bumptech.glide.load.resource.b.b_2;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.widget.photoview.PhotoView;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.b.c_2;
import io.reactivex.e.g;
import io.reactivex.l_2;
import io.reactivex.n;
import io.reactivex.o;

/**
 * Shows one image from the path given to newInstance; a long press saves that image to the gallery
 * off the main thread.
 */
public class ImagePreviewFragment extends Fragment{

    private static final String ARG_IMAGE_PATH = "IMAGE_PATH";
    private static final String TAG = "ImagePreviewFragment";
    private String imagePath;
    private PhotoView photoView;
    private c_2 saveDisposable = null;
    private boolean isSaving = false;  //正在保存图片的标志

    public ImagePreviewFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview_layout,container,false);

        photoView = (PhotoView) view.findViewById(R.id.touch_image_view);

        // This must run after photoView is found, because loadImage loads into it and sets its
        // long-press listener.
        loadImage();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are expected to exist, so create this fragment through newInstance; a bare
        // constructor leaves getArguments null.
        readImagePath(getArguments());
    }

    private void readImagePath(Bundle arguments) {
        imagePath = arguments.getString(ARG_IMAGE_PATH);
    }

    public void loadImage(){
            l.a(this).a(imagePath)
                    .e()
                    .a(com.bumptech.glide.load.b.c_2.SOURCE)
                    .d(R.drawable.default_thumb_icon)
                    .a(new f<String, b_2>() {
                        @Override
                        public boolean a(Exception e, String model, m<b_2> target, boolean isFirstResource) {
                            Logger.info(TAG, "onException " + e.toString() + ", model = " + model);
                            // Both callbacks only log and return false.
                            return false;
                        }

                        @Override
                        public boolean a(b_2 resource, String model, m<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Logger.info(TAG, "onResourceReady  model = " + model);
                            return false;
                        }
                    })
                    .a(photoView);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImage(imagePath, v.getContext());
                // Returning false leaves the long press unconsumed.
                return false;
            }

        });

        }

    /**
     * Calls made while isSaving is set return at once, so repeated long presses start only one
     * save.
     */
    public void saveImage(final String imagePath, final Context context) {
        if (isSaving){
            return;
        }

        isSaving = true;
        // Any earlier save that is still running is disposed before a new one replaces the handle.
        if(saveDisposable != null && !saveDisposable.e()){
            saveDisposable.d();
        }

        saveDisposable = createSaveObservable(imagePath, context)
                .c(io.reactivex.k.b_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .b(new g<Integer>() {
                    @Override
                    public void a(Integer integer) throws Exception {
                        // The toast runs on the main thread, since results are observed there.
                        ToastUtil.showToast(context, "图片已保存到本地");
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        isSaving = false;
                    }
                });
    }

    private l_2<Integer> createSaveObservable(final String imagePath, final Context context) {
        return l_2.a(new o<Integer>() {
            @Override
            public void a(n<Integer> e) throws Exception {
                // Emits 1 only after saveImageToGallery returns, so the toast appears only once
                // the save has finished; an exception reaches the error callback.
                AppUtils.saveImageToGallery(imagePath, context);
                e.a(1);
            }
        }, io.reactivex.b_2.ERROR);
    }

    public void clearImage() {
        // Skips clearing when onCreateView has not run yet.
        if(photoView != null){
            l.a(photoView);
        }
    }

    /**
     * Stores the path under ARG_IMAGE_PATH, the key readImagePath reads.
     */
    public static ImagePreviewFragment newInstance(String path) {
        Bundle b = new Bundle();
        b.putString(ARG_IMAGE_PATH, path);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(b);
        return fragment;
    }

}
