/*
 * Builds a vertical rich-text editor: a white inner LinearLayout holds a column of EditText
 * paragraphs and image items, and this view wraps it. Key and focus listeners shared by every
 * EditText do three things: Backspace at the start of a paragraph merges it or deletes the image
 * above, Enter splits the paragraph, and currentEdit follows the focused paragraph, which
 * insertImage and setTitleType then act on. setContent rebuilds the column from SelectionHolder
 * items and getContent reads it back, encoding each paragraph's style only through its text size.
 * Paragraph adds and removes detach the container's LayoutTransition so they happen without
 * animation, while image adds and removals keep it.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.SelectionHolder;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
public class RichEditor extends LinearLayout {
    private LayoutInflater inflater;
    /**
     * Edit之间的间隙
     */
    private int editGap = 0;
    private static final int GAP_SMALL_DP = 10;
    /**
     * 图片上下的大间隙 dp
     */
    private static final int GAP_LARGE_DP = 10;
    /**
     * Style codes used by setTitleType and by labels in setContent; they map to text sizes of 25,
     * 20 and 15 sp, and getContent maps sizes back to codes by range.
     */
    public static final int TITLE_LARGE = 0;
    public static final int TITLE_MEDIUM = 1;
    public static final int TITLE_BODY = 3;
    /**
     * 存储编辑框和图片的容器
     */
    private LinearLayout container;
    /**
     * 当前获取焦点的Edit，记录这个，写入的文字、插入的图片、调节的文章样式都针对该view
     */
    private EditText currentEdit;
    /**
     * keyListener 监听用户输入
     */
    private OnKeyListener keyListener;
    /**
     * layoutTransition管理子view增加删除时的过渡动画
     */
    private LayoutTransition layoutTransition;
    /**
     * 图片右上角＂删除＂按钮
     */
    private OnClickListener deleteClickListener;
    /**
     * Shared by every EditText from createEditText; it keeps currentEdit on whichever paragraph
     * last gained focus.
     */
    private OnFocusChangeListener focusListener;
    /**
     * 记录上一次删除的index
     */
    private int removedIndex = 0;
    /**
     * 创建子View时会给其添加tag，此id自增
     */
    private int tagCounter = 1;
    /**
     * Optional; it is given the text size in pixels whenever a paragraph gains focus, and once
     * when it is registered.
     */
    private TextSizeListener textStyleListener;
    private Context context;
    /**
     * setContent时已插入的图片数
     */
    private int insertedImageCount = 0;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the container, creates the shared listeners and adds one starting EditText that
     * becomes currentEdit; the container is added with MATCH_PARENT width and WRAP_CONTENT height.
     */
    public RichEditor(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams containerParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setupLayoutTransitions(container);
        addView(container, containerParams);
        //--------------设置监听--------------
        //1. 监听删除按钮
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace is not consumed (false is returned below), so the EditText still
                // handles the key itself; mergeWithPrevious changes the layout only when the
                // cursor is at 0.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                        .KEYCODE_DEL) {
                    EditText edit = (EditText) v;
                    mergeWithPrevious(edit);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==
                        KeyEvent
                        .KEYCODE_ENTER) {
                    // Enter is consumed so no newline reaches the text; the paragraph is split
                    // into a new EditText instead.
                    EditText edit = (EditText) v;
                    splitAtCursor(edit);
                    return true;
                }
                return false;
            }
        };
        deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks three parents up from the close button to reach the image item, so it
                // depends on the nesting inside richeditor_img_item_layout.
                RelativeLayout parentLayout = (RelativeLayout) v.getParent().getParent().getParent();
                deleteImageView(parentLayout);
            }
        };
        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus loss is ignored, so currentEdit keeps pointing at the last focused
                // paragraph.
                if (hasFocus) {
                    currentEdit = (EditText) v;
                    if (textStyleListener != null) {
                        textStyleListener.onTextSizeChanged(currentEdit.getTextSize());
                    }
                }
            }
        };
        //--------------初始化end----------------
        LinearLayout.LayoutParams firstEditParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        editGap = dpToPx(GAP_SMALL_DP);

        // The listeners above must already be assigned here, because createEditText attaches the
        // current keyListener and focusListener fields to the new view.
        EditText firstEdit = createEditText("有什么想法，跟大家share一下吧");
        firstEdit.clearFocus();
        // The first paragraph is given MATCH_PARENT height, while paragraphs added later through
        // insertEditAt use the container's default params.
        container.addView(firstEdit, firstEditParam);
        currentEdit = firstEdit;
    }

    /**
     * 生成编辑框
     */
    @SuppressLint("InflateParams")
    private EditText createEditText(String hint) {
        // Inflated without a parent, so the layout root's own params are not applied until the
        // view is added to the container.
        EditText text = (EditText) inflater.inflate(R.layout.richeditor_editor_item_layout, null);
        text.setOnKeyListener(keyListener);
        // Each new view takes the next integer tag, so tags are unique within this editor and rise
        // in creation order.
        text.setTag(tagCounter++);
        text.setHint(hint);
        text.setOnFocusChangeListener(focusListener);
        return text;
    }

    @SuppressLint("InflateParams")
    private RelativeLayout createImageItem() {
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(R.layout
                .richeditor_img_item_layout, null);
        imageLayout.setTag(tagCounter++);
        View close = imageLayout.findViewById(R.id.image_close);
        // The close button carries the same tag as its image item.
        close.setTag(imageLayout.getTag());
        close.setOnClickListener(deleteClickListener);
        return imageLayout;
    }

    /**
     * dp转px
     */
    public int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 处理软键盘backSpace回退事件
     *
     * @param editTxt 监听该backSpace按键事件的EditText
     */
    private void mergeWithPrevious(EditText editTxt) {
        if (editTxt.getSelectionStart() == 0) {// 光标已经移到首位，再次BackSpace向前合并
            int editIndex = container.indexOfChild(editTxt);
            // For the first child the index is -1, and getChildAt returns null for an out-of-range
            // index, so nothing happens.
            View previousView = container.getChildAt(editIndex - 1);
            if (previousView != null) {// 若非第一个EditText，下有2种可能
                if (previousView instanceof RelativeLayout) {// 上一个为图片，删除该图片
                    deleteImageView(previousView);
                } else if (previousView instanceof EditText) {// 上一个为EditText，需要合并过去
                    String previousStr = editTxt.getText().toString();
                    EditText preEdit = (EditText) previousView;
                    String preStr = preEdit.getText().toString();
                    // The transition is detached only around the removal, so the paragraph
                    // vanishes at once instead of animating while its text moves up.
                    container.setLayoutTransition(null);
                    container.removeView(editTxt);
                    container.setLayoutTransition(layoutTransition);
                    // Example: previous "abc" and this "def" give "abcdef", with the cursor placed
                    // at 3, at the join.
                    preEdit.setText(preStr + previousStr);
                    preEdit.requestFocus();
                    preEdit.setSelection(preStr.length(), preStr.length());
                    currentEdit = preEdit;
                }
            }
        }
    }

    /**
     * 处理软键盘 回车分段事件
     *
     * @param editTxt 监听该 回车按键事件的EditText
     */
    private void splitAtCursor(EditText editTxt) {
        String opStr = editTxt.getText().toString();
        int index = editTxt.getSelectionStart();
        // Both halves are trimmed, so spaces at the split point are dropped: "ab| cd" becomes "ab"
        // and "cd".
        String former = opStr.substring(0, index).trim();
        editTxt.setText(former);
        String later = opStr.substring(index).trim();
        int editIndex = container.indexOfChild(editTxt);
        // The new paragraph goes directly after the split one and becomes currentEdit, with focus
        // and the cursor at its start.
        currentEdit = insertEditAt(editIndex + 1, later);
        currentEdit.requestFocus();
        currentEdit.setSelection(0);
    }

    /**
     * 删除图片所在的View
     */
    private void deleteImageView(View relativeLayoutView) {
        // Removal is skipped while the transition is still running, so a second delete inside the
        // 300 ms animation does nothing; removedIndex keeps the image's former position for
        // mergeEditsAroundRemoved.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            removedIndex = container.indexOfChild(relativeLayoutView);
            container.removeView(relativeLayoutView);
        }
    }

    /**
     * 平滑地添加、删除子View,利用自带动画
     */
    private void setupLayoutTransitions(LinearLayout container) {
        // One LayoutTransition is kept in a field so other methods can detach it and re-attach the
        // same object around unanimated edits.
        layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View
                    view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View
                    view, int
                                              transitionType) {
                transition.isRunning();
            }
        });
        // 300 ms applies to every animation type of this transition.
        layoutTransition.setDuration(300);
        this.container.setLayoutTransition(layoutTransition);
    }

    /**
     * 当form-image-edit被删除一个时，将镶嵌其中的2个EditText合二为一，并保留其中内容
     * 图片消失之后的处理
     */
    private void mergeEditsAroundRemoved() {
        Log.d("richEditor", "~ 合并Edit操作  ~");
        // Once the image is gone, the views that surrounded it sit at removedIndex - 1 and
        // removedIndex; an out-of-range lookup gives null, and merging happens only when both are
        // EditText.
        View earlyView = container.getChildAt(removedIndex - 1);
        View afterView = container.getChildAt(removedIndex);
        if (earlyView != null && earlyView instanceof EditText && afterView != null && afterView
                instanceof EditText) {
            EditText preEdit = (EditText) earlyView;
            EditText laterEdit = (EditText) afterView;
            //合并前一个和后一个EditText
            String preEditStr = preEdit.getText().toString();
            String laterEditStr = laterEdit.getText().toString();
            String mergedStr = preEditStr;
            if (laterEditStr.length() > 0) {
                mergedStr = preEditStr + laterEditStr;
            }
            container.setLayoutTransition(null);
            container.removeView(laterEdit);//被删除的laterText
            preEdit.setText(mergedStr);
            preEdit.requestFocus();
            preEdit.setSelection(preEditStr.length(), preEditStr.length());//末尾到下一个开始输入
            container.setLayoutTransition(layoutTransition);
        }
    }

    /**
     * 根据绝对路径添加view,图片依照尺寸插入
     * 在用户当前插入光标处，插入图片
     *
     * @param imagePath 要插入的图片在本地的地址
     */
    public void insertImage(String imagePath, byte[] imgDatas) {
        String lastEditStr = currentEdit.getText().toString();
        int cursorIndex = currentEdit.getSelectionStart();
        // Both sides are trimmed, so a cursor that has only whitespace before it counts as being
        // at the start.
        String leftStr = lastEditStr.substring(0, cursorIndex).trim();
        String rightStr = lastEditStr.substring(cursorIndex).trim();
        int lastEditIndex = container.indexOfChild(currentEdit);
        // Cursor at start or empty paragraph: the image goes in at the paragraph's index, then a
        // blank EditText at that same index lands before it. With the paragraph at 2, the image
        // goes to 2, the blank takes 2, the image moves to 3 and the paragraph to 4.
        if (lastEditStr.length() == 0 || leftStr.length() == 0) {
            //如果文本框无内容 或 文本框光标在开始，则后加一个EditText以待后续输入
            insertImageAt(lastEditIndex, imagePath, imgDatas);
            // This blank paragraph is added even when insertImageAt added nothing because the data
            // was null or could not be decoded.
            insertEditAt(lastEditIndex, "");
        } else {
            // Otherwise the paragraph keeps the left text and a new one with the right text goes
            // after it. The image is then inserted at that same index and pushes the right
            // paragraph down, giving left, image, right, with focus at the start of the right
            // paragraph.
            currentEdit.setText(leftStr);
            lastEditIndex += 1;
            //如果文本框有内容，就先填充此内容，然后再添加一个EditText待输
            currentEdit = insertEditAt(lastEditIndex, rightStr);
            currentEdit.requestFocus();
            currentEdit.setSelection(0, 0);
            insertImageAt(lastEditIndex, imagePath, imgDatas);
        }
        hideKeyboard();
    }

    /**
     * 指定index位置插入一个EditText并填充text
     */
    private EditText insertEditAt(int index, String text) {
        // New paragraphs get an empty hint and are added with the transition detached, so they
        // appear without animation.
        EditText editText = createEditText("");
        editText.setText(text);
        container.setLayoutTransition(null);
        container.addView(editText, index);
        container.setLayoutTransition(layoutTransition);
        return editText;
    }

    private void insertImageAt(int index, String imagePath, byte[] imgDatas) {
        // Null data adds no view.
        if (imgDatas == null) {
            return;
        }
        RelativeLayout imageRelativeLayout = createImageItem();
        RichImageView editImageView = (RichImageView) imageRelativeLayout.findViewById(R.id
                .edit_imageView);
        // The decoded bitmap is used only for its pixel size; nothing is added if decoding fails,
        // and Glide later decodes the same bytes again for display.
        Bitmap imgBitmap = BitmapFactory.decodeByteArray(imgDatas, 0, imgDatas.length);
        if (imgBitmap == null) {
            return;
        }
        int bitmapWidth = imgBitmap.getWidth(), bitmapHeight = imgBitmap.getHeight();
        // Display size is pixel size times screen density: 400x300 at density 3 becomes 1200x900.
        int imgWidth = (int) (imgBitmap.getWidth() * AppUtils.getDisplayMetrics(context).density);
        int imgHeight = (int) (imgBitmap.getHeight() * AppUtils.getDisplayMetrics(context)
                .density);
        if (imgBitmap != null && !imgBitmap.isRecycled()) {
            imgBitmap.recycle();//Bitmap释放
        }
        // The path and pixel size stored here are what getContent returns for this image;
        // setContent scales them by density again, as above.
        editImageView.setMarkImg(new SelectionHolder.TextRange(imagePath, bitmapWidth, bitmapHeight));
        ViewGroup.LayoutParams params =  editImageView.getLayoutParams();
        // The widest an image may be is the screen width minus 30 dp.
        int maxWidth = BitmapUtils.getScreenWidth(context) -  AppUtils.dpToPx(context, 30);
        if (imgWidth > maxWidth) {
            // Height shrinks by the same ratio as width: with maxWidth 990, a 1200x900 image gets
            // height 990 * 900 / 1200 = 742 after integer division.
            int imageHeight = maxWidth * imgHeight / imgWidth;//基于屏幕宽度的缩放率

            Matrix matrix = new Matrix();
            matrix.postScale(maxWidth, imageHeight);

            params.height = imageHeight;
            params.width = maxWidth;
            editImageView.setImageMatrix(matrix);

        } else {
            params.height = imgHeight;
            params.width = imgWidth;
        }
        editImageView.setLayoutParams(params);
        // The item is added at index only after its size is set, so it enters the layout already
        // sized.
        Glide.with(context).load(imgDatas).into(editImageView);
        container.addView(imageRelativeLayout, index);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromInputMethod(currentEdit.getWindowToken(), 0);
    }

    /**
     * Changes only the focused paragraph; sizes are in sp, and codes other than the three
     * constants are ignored. getContent reads the style back from these sizes.
     */
    public void setTitleType(int type) {
        switch (type) {
            case TITLE_LARGE:
                currentEdit.setTextSize(25);
                break;
            case TITLE_MEDIUM:
                currentEdit.setTextSize(20);
                break;
            case TITLE_BODY:
                currentEdit.setTextSize(15);
                break;
        }
    }

    /**
     * Replaces all content: a text holder (kind 0) becomes an EditText sized by its label type,
     * and an image holder (kind 1) becomes a blank EditText followed by an image item. A label
     * type outside the three constants keeps the layout's default size. A trailing EditText with a
     * hint is appended after the loop and becomes currentEdit.
     */
    public void setContent(List<SelectionHolder> holders) {
        insertedImageCount = 0;
        container.removeAllViews();
        int simpleHolderIndex;
        // 每插入一张图片会多加一个EditText，故索引需按已插入图片数偏移
        for (simpleHolderIndex = 0; (simpleHolderIndex) < holders.size() + insertedImageCount;
              ++simpleHolderIndex) {
            // Example with holders [text, image, text]: i=0 adds text at 0; i=1 adds a blank at 1,
            // moves i to 2 and adds the image at 2; i=3 reads holder 3-1=2 and adds it at 3; the
            // loop stops at i=4 because 4 is not below 3+1.
            SelectionHolder holder = holders.get(simpleHolderIndex - insertedImageCount);
            if (holder.getKind() == 0) {
                SelectionHolder.TypeLabel typeLabel = holder.getLabel();
                EditText textEdit = createEditText("");
                // Label text is trimmed on load.
                textEdit.setText(typeLabel.getLabel().trim());
                container.setLayoutTransition(null);
                container.addView(textEdit, simpleHolderIndex);
                switch (typeLabel.getType()) {
                    case RichEditor.TITLE_LARGE:
                        textEdit.setTextSize(25);
                        break;
                    case RichEditor.TITLE_MEDIUM:
                        textEdit.setTextSize(20);
                        break;
                    case RichEditor.TITLE_BODY:
                        textEdit.setTextSize(15);
                        break;
                }
            } else if (holder.getKind() == 1) {
                EditText nextEdit = createEditText("");
                container.setLayoutTransition(null);
                container.addView(nextEdit, simpleHolderIndex);
                // The index is moved by hand so the image goes straight after the blank paragraph,
                // and insertedImageCount keeps the holder index in step.
                simpleHolderIndex++;
                insertedImageCount++;

                SelectionHolder.TextRange textRange = holder.getText();
                String imageUrl = textRange.getText();
                RelativeLayout imageRelativeLayout = createImageItem();
                RichImageView editImageView = (RichImageView) imageRelativeLayout.findViewById(R
                        .id.edit_imageView);
                container.addView(imageRelativeLayout, simpleHolderIndex);

                ViewGroup.LayoutParams params = editImageView.getLayoutParams();
                int maxWidth = BitmapUtils.getScreenWidth(context) -  AppUtils.dpToPx(context, 30);
                // The stored width and height are scaled by density and capped to maxWidth as in
                // insertImageAt, so the item is sized before the remote image arrives.
                int imgWidth = (int) (textRange.getStart() * AppUtils.getDisplayMetrics(context).density);
                int imgHeight = (int) (textRange.getEnd() * AppUtils.getDisplayMetrics(context)
                        .density);
                if (imgWidth > maxWidth) {
                    int imageHeight = maxWidth * imgHeight / imgWidth;//基于屏幕宽度的缩放率

                    params.height = imageHeight;
                    params.width = maxWidth;
                } else {
                    params.height = imgHeight;
                    params.width = imgWidth;
                }
                // The holder's own TextRange object is kept on the view, so getContent hands back
                // that same object.
                editImageView.setMarkImg(textRange);
                editImageView.setLayoutParams(params);

                // The range's text is used as the image URL; loadImageInto adds the placeholder
                // and click-to-retry handling.
                loadImageInto(imageUrl, editImageView);
            }
        }
        LinearLayout.LayoutParams firstEditParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        editGap = dpToPx(GAP_SMALL_DP);
        // Added with MATCH_PARENT height, like the constructor's first paragraph.
        EditText firstEdit = createEditText("+添加文字、图片");
        container.addView(firstEdit, firstEditParam);
        currentEdit = firstEdit;
        container.postInvalidate();
    }

    private void loadImageInto(final String url, final RichImageView imageView) {
        // Shows article_defult_img until the load finishes. On failure a tap on the image starts
        // the same load again, and on success that tap handler is removed; returning false from
        // both callbacks leaves Glide's own update of the target in place.
        Glide.with(context)
             .load(url)
             .placeholder(R.drawable.article_defult_img)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s,
                            Target<GlideDrawable> target, boolean isFirstResource) {
                        // 加载失败时点击图片重新加载
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadImageInto(url, imageView);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean
                            isFirstResource) {
                        imageView.setOnClickListener(null);
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * 获取整个容器（容器内的文字、图片）所存储的数据内容
     */
    public List<SelectionHolder> getContent() {
        // Walks the children top to bottom, so holder order matches screen order; empty paragraphs
        // are included with empty text.
        List<SelectionHolder> holders = new ArrayList<>();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = container.getChildAt(i);
            if (itemView instanceof EditText) {
                EditText item = (EditText) itemView;
                String content = item.getText().toString().trim();
                DebugLog.logDebug("textSize = " + item.getTextSize() + " 15sp = " + AppUtils
                        .spToPx(context,
                        15));
                // Style is recovered from the pixel text size: spToPx 24 to 26 gives TITLE_LARGE,
                // 19 to 21 gives TITLE_MEDIUM, and 14 to 16 gives type 2. A paragraph whose size
                // falls in none of these ranges is left out.
                if (item.getTextSize() <= AppUtils.spToPx(context, 26) && item.getTextSize() >=
                        AppUtils.spToPx(context, 24)) {
                    SelectionHolder.TypeLabel label = new SelectionHolder.TypeLabel(RichEditor
                            .TITLE_LARGE, content);
                    holders.add(new SelectionHolder(0, label));
                } else if (item.getTextSize() <= AppUtils.spToPx(context, 21) && item.getTextSize
                        () >= AppUtils.spToPx(context, 19)) {
                    SelectionHolder.TypeLabel label = new SelectionHolder.TypeLabel(RichEditor
                            .TITLE_MEDIUM, content);
                    holders.add(new SelectionHolder(0, label));
                } else if (item.getTextSize() <= AppUtils.spToPx(context, 16) && item.getTextSize
                        () >= AppUtils.spToPx(context, 14)) {
                    SelectionHolder.TypeLabel label = new SelectionHolder.TypeLabel(2, content);
                    holders.add(new SelectionHolder(0, label));
                }
            } else if (itemView instanceof RelativeLayout) {
                // An image item without an edit_imageView child adds no holder.
                RichImageView item = (RichImageView) itemView.findViewById(R.id.edit_imageView);
                if (item != null) {
                    SelectionHolder.TextRange textRange = item.getMarkImg();
                    holders.add(new SelectionHolder(1, textRange));
                }
            }
        }

        return holders;
    }

    /**
     * 获取该容器最后一个EditText,若无则返回null
     *
     * @return lastEdit
     */
    public EditText getLastEdit() {
        // Scans from the last child upward and returns the first EditText found, or null when
        // there is none.
        int childCount = container.getChildCount();
        if (childCount <= 0) return null;
        for (int i = childCount - 1; i >= 0; i--) {
            View tLastView = container.getChildAt(i);
            if (tLastView instanceof EditText) {
                return (EditText) tLastView;
            }
        }
        return null;
    }

    /**
     * The size passed in comes from getTextSize and is in pixels.
     */
    public interface TextSizeListener {
        void onTextSizeChanged(float textSize);
    }

    /**
     * Reports the current paragraph's size right away, so the listener starts in step with the
     * editor.
     */
    public void setEditTextStyleListener(TextSizeListener textStyleListener) {
        this.textStyleListener = textStyleListener;
        if (currentEdit != null) this.textStyleListener.onTextSizeChanged(currentEdit.getTextSize
                ());
    }
}
