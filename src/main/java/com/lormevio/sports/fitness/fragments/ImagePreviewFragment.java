/*
 * Shows one image, whose path arrives in the fragment arguments, in a zoomable PhotoView and saves
 * it to the gallery on long press. newInstance stores the path under ARG_IMAGE_PATH, onCreate
 * reads it into imagePath, and onCreateView inflates the layout, finds the PhotoView and calls
 * loadImage. loadImage starts a Glide request into that view and attaches the long-press handler.
 * The handler runs the save on an RxJava io thread and reports back on the main thread. isSaving
 * and saveDisposable carry state between repeated long presses, and clearImage lets a host release
 * the loaded image.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.helper.AppUtils;
import com.lormevio.sports.fitness.widget.photoview.PhotoView;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class ImagePreviewFragment extends Fragment{

    /**
     * Key that newInstance writes and readImagePath reads; both must use this same constant or the
     * path arrives as null.
     */
    private static final String ARG_IMAGE_PATH = "IMAGE_PATH";
    private static final String TAG = "ImagePreviewFragment";
    private String imagePath;
    private PhotoView photoView;
    /**
     * Subscription of the latest save, kept so that a new save can dispose of one that is still
     * running.
     */
    private Disposable saveDisposable = null;
    /**
     * Set just before subscribing and cleared only by the error consumer; while it is true,
     * saveImage returns at once.
     */
    private boolean isSaving = false;  //正在保存图片的标志

    public ImagePreviewFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview_layout,container,false);

        photoView = (PhotoView) view.findViewById(R.id.touch_image_view);

        // Needs photoView to be assigned first, so that the Glide request and the long-press
        // listener attach to this view.
        loadImage();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so imagePath is already set when loadImage reads it.
        readImagePath(getArguments());
    }

    private void readImagePath(Bundle arguments) {
        imagePath = arguments.getString(ARG_IMAGE_PATH);
    }

    public void loadImage(){
            // DiskCacheStrategy.SOURCE makes Glide keep the original downloaded data on disk
            // rather than the resized result.
            Glide.with(this).load(imagePath)
                    .fitCenter()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_thumb_icon)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Logger.info(TAG, "onException " + e.toString() + ", model = " + model);
                            // Returning false from both callbacks leaves Glide's default handling
                            // in place, so the listener only logs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Logger.info(TAG, "onResourceReady  model = " + model);
                            return false;
                        }
                    })
                    .into(photoView);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImage(imagePath, v.getContext());
                // Returning false reports the long click as not consumed.
                return false;
            }

        });

        }

    public void saveImage(final String imagePath, final Context context) {
        if (isSaving){
            return;
        }

        isSaving = true;
        if(saveDisposable != null && !saveDisposable.isDisposed()){
            saveDisposable.dispose();
        }

        // subscribeOn(io) keeps the gallery write off the main thread; observeOn(mainThread) lets
        // the consumers show a toast and touch isSaving on the UI thread.
        saveDisposable = createSaveObservable(imagePath, context)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ToastUtil.showToast(context, "图片已保存到本地");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isSaving = false;
                    }
                });
    }

    /**
     * Emits the single value 1 once AppUtils.saveImageToGallery returns, and the success consumer
     * ignores that value. If saving throws, Flowable.create routes the exception to onError, so
     * the error consumer runs instead.
     */
    private Flowable<Integer> createSaveObservable(final String imagePath, final Context context) {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                AppUtils.saveImageToGallery(imagePath, context);
                e.onNext(1);
            }
        }, io.reactivex.BackpressureStrategy.ERROR);
    }

    /**
     * Null-checked because photoView is only assigned in onCreateView. Glide.clear cancels any
     * pending request for the view and releases its image.
     */
    public void clearImage() {
        if(photoView != null){
            Glide.clear(photoView);
        }
    }

    /**
     * Puts the path in the argument Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static ImagePreviewFragment newInstance(String path) {
        Bundle b = new Bundle();
        b.putString(ARG_IMAGE_PATH, path);
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(b);
        return fragment;
    }

}
