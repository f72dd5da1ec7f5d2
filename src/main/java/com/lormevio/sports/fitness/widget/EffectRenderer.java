/*
 * Renders a bitmap with OpenGL ES 2.0 onto a GLSurfaceView, can pass it through an
 * android.media.effect Effect, and can write each drawn frame to a JPEG file. Other threads hand
 * work to the GL thread through saveBitmap, which queues an upload that onDrawFrame runs on its
 * next frame. Each frame sets up the shader program and EffectContext once, drains the queue,
 * applies the named effect from textures[0] into textures[1] unless the name is the sharpen
 * effect, and draws the chosen texture scaled to keep the image's aspect ratio. It then saves the
 * frame when a save path is set. Surface and image sizes feed updateVertexBuffer, which reshapes
 * the quad.
 */
package com.lormevio.sports.fitness.widget;

import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EffectRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "TextureRenderer";
    private static final String VERTEX_SHADER =
        "attribute vec4 a_position;\n" +
        "attribute vec2 a_texcoord;\n" +
        "varying vec2 v_texcoord;\n" +
        "void main() {\n" +
        "  gl_Position = a_position;\n" +
        "  v_texcoord = a_texcoord;\n" +
        "}\n";
    private static final String FRAGMENT_SHADER =
        "precision mediump float;\n" +
        "uniform sampler2D tex_sampler;\n" +
        "varying vec2 v_texcoord;\n" +
        "void main() {\n" +
        "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
        "}\n";
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Texture coordinates paired with VERTEX_COORDS in the same order; the bottom-left vertex
     * takes t = 1, which flips the image vertically so a bitmap uploaded top row first shows
     * upright.
     */
    private static final float[] TEXTURE_COORDS = new float[]{ 0.0f, 1.0f, 1.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 0.0f };

    /**
     * Full-screen quad as four x,y pairs in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. updateVertexBuffer replaces these in the buffer once sizes are known.
     */
    private static final float[] VERTEX_COORDS = new float[] { -1.0f, -1.0f, 1.0f, -1.0f,
            -1.0f, 1.0f, 1.0f, 1.0f };

    private int program, textureLocation, texCoordLocation, positionLocation;

    private FloatBuffer textureCoordBuffer;
    private FloatBuffer vertexBuffer;

    private int surfaceWidth, surfaceHeight;
    private int imageWidth, imageHeight;
    private boolean initialized;
    private EffectContext mEffectContext;
    private Effect mEffect;
    /**
     * Index 0 holds the uploaded bitmap and index 1 receives the effect output; both names come
     * from glGenTextures in doSaveBitmap.
     */
    private int[] textures;
    private int mBitmapWidth, mBitmapHeight;
    String effectName;
    private String savePath;
    private boolean saved;
    /**
     * Work handed in from other threads; it is guarded by its own monitor and drained only inside
     * onDrawFrame, where the GL context is current.
     */
    private final Queue<Runnable> runnableQueue;
    public EffectRenderer(){
        // This default equals EffectFactory.EFFECT_SHARPEN, so until setEffectName changes it,
        // frames show the source texture without running an effect.
        effectName = "android.media.effect.effects.SharpenEffect";
        textures = new int[2];
        initialized = false;
        saved = false;
        this.runnableQueue = new LinkedList<Runnable>();
    }

    /**
     * Must run on the GL thread with a current context, and onDrawFrame calls it once on the first
     * frame. The coordinate buffers are direct and in native byte order because
     * glVertexAttribPointer reads them from native code.
     */
    public void initGl() {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        textureLocation = GLES20.glGetUniformLocation(program, "tex_sampler");
        ///获取着色器成员在GPU中的入口点
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texcoord");
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        textureCoordBuffer = ByteBuffer
                .allocateDirect(TEXTURE_COORDS.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after put is needed, since glVertexAttribPointer reads from the buffer's
        // current position.
        textureCoordBuffer.put(TEXTURE_COORDS).position(0);
        vertexBuffer = ByteBuffer
                .allocateDirect(VERTEX_COORDS.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);
    }

    /**
     * Deletes only the program; the textures and the effect context are left as they are.
     */
    public void releaseGl() {
        GLES20.glDeleteProgram(program);
    }

    /**
     *  设置输入图片的大小
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        updateVertexBuffer();
    }

    /**
     *  设置屏幕的宽高
     */
    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        updateVertexBuffer();
    }

    /**
     * Draws the given texture name across the current vertex quad after clearing to opaque black,
     * so the area around a letterboxed image is black.
     */
    public void drawTexture(int texture) {
        GLES20.glUseProgram(program); //着色器程序
        GlUtil.checkGlError("glUseProgram");

        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight); //该函数描述了以屏幕坐标为单位的矩形渲染区。
        GlUtil.checkGlError("glViewport");

        GLES20.glDisable(GLES20.GL_BLEND);//禁止颜色混合

        ///该函数用于定义着色器中texcoord变量对应的数据格式.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
        //glEnableVertexAttribArray 允许使用顶点数组
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        //该函数用于定义着色器中position变量对应的数据格式.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GlUtil.checkGlError("vertex attribute setup");

        //效果使用纹理单元0如果我们有不止一片纹理,能够调用另一个纹理单元激活
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);//激活纹理单元0。
        GlUtil.checkGlError("glActiveTexture");
        //绑定一个已命名的纹理到一个纹理目标。
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler uniform is set to 0 to match GL_TEXTURE0, activated above; using another
        // unit would mean changing both values together.
        GlUtil.checkGlError("glBindTexture");
        //在着色器中，纹理单元是声明为sampler2D类型的均匀采样(uniform sampler)表征
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four vertices drawn as a triangle strip give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Letterboxes the image by shrinking the quad on one axis so the image's aspect ratio is kept
     * inside the surface. With a 1000 by 500 image (ratio 2) on a 1080 by 1920 surface (ratio
     * 0.5625), the relative ratio is 0.28125, so x spans -1 to 1 and y spans -0.28125 to 0.28125.
     * A relative ratio above 1 narrows x instead.
     */
    private void updateVertexBuffer() {
        // Before initGl the buffer does not exist, so sizes are only stored here. The shape is
        // applied at the next size change after initialization, such as the setImageSize call made
        // when a bitmap is uploaded.
        if (vertexBuffer == null) return; // Not yet initialized.
        // 顶点坐标,根据新的图片显示
        float imgAspectRatio = imageWidth / (float) imageHeight;
        float viewAspectRatio = surfaceWidth / (float) surfaceHeight;
        float relativeAspectRatio = viewAspectRatio / imgAspectRatio; //新的坐标系比原坐标系大出的比例
        float x0, y0, x1, y1;
        if (relativeAspectRatio > 1.0f) {
            x0 = -1.0f / relativeAspectRatio;
            y0 = -1.0f;
            x1 = 1.0f / relativeAspectRatio;
            y1 = 1.0f;
        } else {
            x0 = -1.0f;
            y0 = -relativeAspectRatio;
            x1 = 1.0f;
            y1 = relativeAspectRatio;
        }
        // Uses the same vertex order as VERTEX_COORDS, so TEXTURE_COORDS still lines up with each
        // corner.
        float[] coords = new float[]{x0, y0, x1, y0, x0, y1, x1, y1};
        vertexBuffer.put(coords).position(0);
    }

    /**
     * createEffect()
     *
     * 这个方法创建一个效果从EffectFactory
     * 你可以控制的效果我们创建通过设置效果的参数
     *
     */
    private void createEffect() {
        //获得EffectFactory
        EffectFactory effectFactory = mEffectContext.getFactory();

        //释放任何现有效果
        if (mEffect != null) {
            // The previous effect is released before a new one is made. onDrawFrame calls this on
            // every frame for non-sharpen names, so only one effect is held at a time.
            mEffect.release();
        }

        //创建一个特定的特效
        mEffect = effectFactory.createEffect(effectName);
        if(EffectFactory.EFFECT_SHARPEN.equals(effectName)){
            mEffect.setParameter("scale", 0.0f);
        }

    }


    /**
     * Changing the effect deletes any file at the save path, so the next saved frame shows the new
     * effect.
     */
    public void setEffectName(String name){
        this.effectName = name;
        if(savePath != null) {
            FileUtils.deleteRecursively(savePath, true);
        }
    }

    /**
     * 设置要处理的位图
     * @param bitmap 所需要的bitmap
     */
    public void saveBitmap(final Bitmap bitmap){
        // The upload is deferred to the GL thread because texture calls need its context; the
        // bitmap must still be usable when the next frame runs.
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                doSaveBitmap(bitmap);
            }
        });
    }

    /**
     * 设置保存路径
     * @param path
     */
    public void setSavePath(String path){
        // A non-null path makes every following onDrawFrame delete the file and write the current
        // frame to it.
        savePath = path;
        Logger.info(TAG,"start save bitmap time = " + System.currentTimeMillis());
    }

    /**
     * 返回是否保存了此位图
     * @return
     */
    public boolean isSaved(){
        return saved;
    }

    /**
     * 将位图载入纹理
     * @param bitmap
     */
    private void doSaveBitmap(Bitmap bitmap){
        //生成两个纹理  原图_原效果  原图_新效果
        GLES20.glGenTextures(2, textures, 0);
        //设置图片的大小
        setImageSize(bitmap.getWidth(), bitmap.getHeight());
        // 绑定文件
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        // Texture 0 receives the bitmap's pixels, and GlUtil.setTextureParameters then applies to
        // this bound texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtil.setTextureParameters();
    }

    /**
     * Reads textures[0] at the bitmap's size and writes the result into textures[1]. If no effect
     * has been created yet, it logs and leaves textures[1] unchanged.
     */
    private void runEffect(){
        if(mEffect == null){
            Logger.info(TAG, "apply Effect null mEffect");
            return;
        }
        //将Effect应用在0号位图上  输出到1号位图
        mEffect.apply(textures[0], mBitmapWidth, mBitmapHeight, textures[1]);
    }

    /**
     * 获取输出的位图,将输出图片根据屏幕大小绘制到屏幕上
     */
    private void selectOutputTexture(){
        // Mirrors the branch in onDrawFrame: the effect output is drawn only when an effect was
        // run; otherwise the source texture is drawn.
        if(!EffectFactory.EFFECT_SHARPEN.equals(effectName)){
            drawTexture(textures[1]);
        }else {
            drawTexture(textures[0]);
        }
    }

    /**
     * GLSurfaceView calls this on its render thread for each frame. The steps keep this order
     * because queued uploads must exist before the effect runs, and the frame must be drawn before
     * glReadPixels copies it.
     */
    public void onDrawFrame(GL10 gl) {
        /**
         * 步骤一、设置GL的一些基础参数
         */
        if (!initialized) {
            initGl();
            mEffectContext = EffectContext.createWithCurrentGlContext();
            initialized = true;
        }

        //颜色缓存和深度缓冲区  每次重新绘制画面的时候把之前的画面都清除掉
        //颜色清除  真正显示的是这个
        //深度缓冲区 和深度相关
        GLES20.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);

        /**
         * 步骤二、初始化一些数据
         */
        //执行缓存中所有的动作
        synchronized (runnableQueue) {
            // Runnables run while the lock is held, so queueRunnable calls from other threads wait
            // until the queue is drained.
            while (!runnableQueue.isEmpty()) {
                runnableQueue.poll().run();
            }
        }
        /**
         *步骤三、绘制  中间
         */
        //如果不是锐化效果，就执行所选效果，否则显示原图
        if(!EffectFactory.EFFECT_SHARPEN.equals(effectName)){
            createEffect();
            runEffect();
        }

        /**
         *步骤四、绘制  输出到屏幕
         */
        selectOutputTexture();

        /**
         * 步骤五、保存位图到文件中
         */
        if(savePath != null){
            // The old file is removed before writing, and saved holds the result of the latest
            // attempt only.
            FileUtils.deleteRecursively(savePath, true);
            saved = saveFrame(surfaceWidth, surfaceHeight, gl);
            Logger.info(TAG,"end save bitmap time = " + System.currentTimeMillis());
        }
    }



    /**
     * Copies the w by h framebuffer into a Bitmap and writes it as a JPEG at quality 100 to
     * savePath; it returns false on a GL, file or stream error.
     */
    private boolean saveFrame(int w, int h, GL10 gl) {
        Logger.info(TAG, " w = " + w + ", h = " + h);
        // Two arrays of w times h ints: one for the raw GL rows and one for the reordered bitmap.
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            //从GPU中取出图片
            gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                //将图片上下翻转
                offset2 = (h - i - 1) * w;
                // GL rows start at the bottom of the surface, so row i is written to row h - i - 1
                // to turn the image upright.
                for (int j = 0; j < w; j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    // Swaps the bytes at bits 0-7 and 16-23 and keeps alpha and green, turning the
                    // read-back value into the ARGB int that Bitmap expects: 0xFF332211 becomes
                    // 0xFF112233.
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }
            }
        } catch (GLException e) {
            Logger.info(e.toString());
            e.printStackTrace();
            return false;
        }
        // RGB_565 drops alpha and reduces color depth before compression.
        Bitmap mBitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.RGB_565);
        // The output stream is always closed here; file and stream errors return false.
        try (FileOutputStream out = new FileOutputStream(new File(savePath))) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Stores the viewport size used by drawTexture and saveFrame, and reshapes the quad if GL is
     * already initialized.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setSurfaceSize(width, height);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        //应该为空,因为我们会在不同的方法创建了一个效果
    }



    /**
     * Adds work for the GL thread under the queue's lock; it runs at the start of the next
     * onDrawFrame.
     */
    protected void queueRunnable(final Runnable runnable) {
        synchronized (runnableQueue) {
            runnableQueue.add(runnable);
        }
    }

}
