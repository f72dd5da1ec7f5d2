/*
 * Draws a header shape with a blurred coloured shadow: a rectangle across the top, a shallow
 * circular arc bulging below it, a circle centred on the arc's lowest point and two small concave
 * pieces where arc and circle meet. A smaller inner circle with its own shadow sits on top.
 * onSizeChanged derives every size from the width and rebuilds both paths, and onDraw only paints
 * them. setPosition picks one of three colour sets, and updateShaders rebuilds the gradient and
 * shadows from it and from the current centerY and circleSize.
 */
package com.lormevio.sports.fitness.widget.achievement;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class TopShadowView extends View {

    private Paint shadowPaint;
    private Paint gradientPaint;
    private Paint innerShadowPaint;
    private Path outerPath;
    private Path innerPath;
    private double radius;
    private double topHeight;
    private double centerY;
    private double circleSize;

    /**
     * Half the angle, in degrees, that the bottom arc spans; the arc's chord is the view width, so
     * the arc covers about 38.6 degrees.
     */
    private final double arcAngle = 19.3;
    /**
     * These ratios scale sizes from the view width: the top rectangle's height is baseRatio times
     * auxRatio, the central circle uses circleRatio, the inner circle innerCircleRatio and the
     * corner pieces shadowRatio.
     */
    private final double baseRatio = 0.424;
    private final double auxRatio = 0.758;
    private final double circleRatio = 0.3;
    private final double innerCircleRatio = 0.2427;
    private final double shadowRatio = 0.11515;
    /**
     * Index 0 to 2 into the four colour arrays below; any other value makes updateShaders throw
     * ArrayIndexOutOfBoundsException.
     */
    private int position;

    private int[] startColors = new int[]{
            Color.parseColor("#FFE5DA"),
            Color.parseColor("#D7E9FF"),
            Color.parseColor("#D3F5FF")
    };

    private int[] endColors = new int[]{
            Color.parseColor("#FFF9F7"),
            Color.parseColor("#F7FBFF"),
            Color.parseColor("#F4FCFF")
    };

    private int[] shadowColors = new int[]{
            Color.parseColor("#C68D8D"),
            Color.parseColor("#B1C2D5"),
            Color.parseColor("#B9D4DD")
    };

    private int[] innerShadowColors = new int[]{
            Color.parseColor("#D68F71"),
            Color.parseColor("#568CC5"),
            Color.parseColor("#63A9BF")
    };
    /**
     * Arc radius per pixel of width, set in initPaints so that a chord of the full width subtends
     * twice arcAngle: 0.5 / sin(19.3°) is about 1.513.
     */
    private double scaleFactor = 0;

    public TopShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public TopShadowView(Context context) {
        this(context, null);
    }

    public TopShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * How far the arc circle's bounds reach past each side of the view: radius minus half the
     * width.
     */
    private double offsetX;

    public void setPosition(@IntRange(from = 0, to = 2) int position) {
        this.position = position;
        // Before the first size change, centerY and circleSize are still 0, so this gradient is
        // degenerate; onSizeChanged calls updateShaders again once they are known.
        updateShaders();
        postInvalidate();
    }

    private void initPaints(Context context) {

        // Shadow layers on paths are rendered only in software, so the view opts out of hardware
        // drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        scaleFactor = 0.5 / Math.sin(arcAngle * Math.PI / 180);

        outerPath = new Path();
        innerPath = new Path();

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.WHITE);

        // Copies shadowPaint, so the inner circle is also filled white; only its shadow blur and
        // colour differ.
        innerShadowPaint = new Paint(shadowPaint);
    }

    private void updateShaders() {
        // The gradient runs from the top edge to the bottom of the central circle and is clamped
        // beyond it.
        Shader shader = new LinearGradient(0, 0, 0, (float) (centerY + circleSize / 2), startColors[position], endColors[position], Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        gradientPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(20, 0, 0, shadowColors[position]);
        innerShadowPaint.setShadowLayer(12, 0, 0, innerShadowColors[position]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths are cleared first, so a second size change replaces the old shapes rather than
        // stacking on top of them.
        outerPath.reset();
        innerPath.reset();
        // Worked example for width 1000: radius is about 1513. deltaY is about 1428 (500 / tan
        // 19.3°, the distance from the arc's centre to its chord). topHeight is 321.4, so centerY
        // is about 406, which puts the arc's lowest point about 85 px below the rectangle.
        // circleSize is 300.
        radius = w * scaleFactor;
        double diameter = radius * 2;
        int viewIndex = w / 2;
        double deltaY = computeTangentOffset(arcAngle, viewIndex);

        offsetX = (diameter - w) / 2;
        topHeight = baseRatio * auxRatio * w;
        centerY = radius - deltaY + topHeight;
        circleSize = w * circleRatio;
        updateShaders();

        RectF rect = new RectF(0, 0, w, (float) topHeight);
        outerPath.addRect(rect, Path.Direction.CW);

        double shadowSize = w * shadowRatio;
        // The arc circle's centre is at (w/2, topHeight - deltaY), so its chord lies on the
        // rectangle's bottom edge with its ends at x = 0 and x = w.
        RectF outerArcRect = new RectF((float) -offsetX, (float) (-radius - deltaY + topHeight), (float) (w + offsetX), (float) (radius - deltaY + topHeight));
        // Law of cosines with two sides equal to the radius and the third equal to the width,
        // which gives back twice arcAngle.
        double arcAngle = this.computeArcAngle(radius, radius, w);
        // Arc angles run clockwise from the positive x axis, so 90 points straight down and the
        // sweep is centred on the arc's lowest point, centerY.
        outerPath.addArc(outerArcRect, (float) (90 - arcAngle / 2), (float) arcAngle);
        Path circlePath = new Path();
        circlePath.addCircle(viewIndex, (float) centerY, (float) (circleSize / 2), Path.Direction.CW);
        outerPath.op(circlePath, Path.Op.UNION);

        // Each corner piece centres on a circle of diameter shadowSize that touches both the arc
        // circle and the central circle from outside. Its centre is lightRadius from the arc's
        // centre and lightCSize from the central circle's centre, which lies one radius below the
        // arc's centre; the law of cosines then gives the angle at the arc's centre.
        double lightRadius = radius + shadowSize / 2;
        double lightCSize = circleSize / 2 + shadowSize / 2;

        double cosSize = (Math.pow(lightRadius, 2) + Math.pow(radius, 2) - Math.pow(lightCSize, 2)
        ) / (2 * (radius * (radius + shadowSize / 2)));

        // x is how far that touching circle's centre lies below centerY (negative means above),
        // and y is its horizontal distance from the middle; the two pieces sit at w/2 plus and
        // minus y.
        double x = cosSize * lightRadius - radius;
        double y = Math.sqrt((1 - Math.pow(cosSize, 2))) * lightRadius;

        Path leftShadowPath = createLeftCap(w, shadowSize, x, y);
        Path rightShadowPath = createRightCap(w, shadowSize, x, y);

        outerPath.op(leftShadowPath, Path.Op.UNION);
        outerPath.op(rightShadowPath, Path.Op.UNION);

        innerPath.addCircle(viewIndex, (float) centerY, (float) (w * innerCircleRatio / 2), Path.Direction.CW);
    }

    /**
     * Takes the upper quarter square beside the small circle on the side facing the middle and
     * subtracts the circle, leaving a concave piece that fills the notch between the arc and the
     * central circle.
     */
    @NonNull
    private Path createRightCap(int width, double shadowSize, double x, double y) {
        Path circlePathR = new Path();
        double cx = width / 2 + y;
        circlePathR.addCircle((float) cx, (float) (centerY + x), (float) (shadowSize / 2), Path.Direction.CW);
        Path rectR = new Path();
        rectR.addRect((float) (cx - shadowSize / 2), (float) (centerY + x - shadowSize / 2),
                (float) (cx),
                (float) (x + centerY), Path.Direction.CW);
        rectR.op(circlePathR, Path.Op.DIFFERENCE);
        return rectR;
    }

    /**
     * Mirror of createRightCap, with the quarter square on the small circle's right side, toward
     * the middle.
     */
    @NonNull
    private Path createLeftCap(int width, double shadowSize, double x, double y) {
        Path circlePathL = new Path();
        double leftCenterX = width / 2 - y;
        circlePathL.addCircle((float) leftCenterX, (float) (centerY + x), (float) (shadowSize / 2), Path.Direction.CW);
        Path rectL = new Path();
        rectL.addRect((float) leftCenterX,
                (float) (centerY + x - shadowSize / 2),
                (float) (leftCenterX + shadowSize / 2)
                , (float) (x + centerY), Path.Direction.CW);
        rectL.op(circlePathL, Path.Op.DIFFERENCE);
        return rectL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white shadow fill goes first and the gradient is painted over the same path, so only
        // the blurred halo outside the shape stays visible.
        canvas.drawPath(outerPath, shadowPaint);
        canvas.drawPath(outerPath, gradientPaint);
        canvas.drawPath(innerPath, innerShadowPaint);
    }

    private double computeArcAngle(double ra, double rb, double wa) {
        // acos returns NaN outside -1..1. For these ratios the value is 1 - 1/(2 × 1.513²) ≈ 0.78,
        // giving about 38.6 degrees.
        double acos = (ra * ra + rb * rb - wa * wa) / (2 * ra * rb);
        return Math.acos(acos) * 180 / Math.PI;
    }

    /**
     * Distance from a circle's centre to a chord of half-length width that subtends twice angle:
     * the half-chord divided by the tangent of the half-angle.
     */
    private double computeTangentOffset(double angle, int width) {
        return width / Math.tan(angle * Math.PI / 180);
    }
}
