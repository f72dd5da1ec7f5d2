/*
 * Fills a circular cap along the bottom edge of the view. The circle's radius is 1.25 times the
 * view width, and the width is the chord. onLayout derives the chord's central angle and the
 * circle's bounding rectangle from that. onDraw only replays the angle and rectangle stored by the
 * last onLayout.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

public class ArcView extends View {

	Paint paint;
	@ColorInt
	private int color;

	private int width;
	private int height;
	private double sweepAngle;
	private float arcRadius;
	RectF arcBounds;

	public ArcView(Context context) {
		this(context, null);
	}

	public ArcView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context);
	}

	private void initPaint(Context context) {
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		color = context.getResources().getColor(R.color.arc_view_color);

		arcBounds = new RectF();
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		width = right - left;
		height = bottom - top;
		arcRadius = width * 1.25f;

		// 获得直径
		int diameter = (int) arcRadius * 2;
		// 外接矩形超出视图左右两侧的距离
		int circleXPoint = (diameter - width) / 2;
		// 获得宽度这条弦对应的圆心角
		sweepAngle = (Math.acos((double) (arcRadius * arcRadius * 2 - width * width) / (2 * arcRadius * arcRadius))) * 180 / Math.PI;
		// 获得外接矩形顶部的y坐标
		double v = Math.cos(Math.toRadians(sweepAngle / 2));
		// The cap height is the sagitta r − r·cos(θ/2). Placing the circle's top that far above
		// the bottom puts both chord ends on the bottom corners. Example: width 400 gives r 500,
		// cos θ 0.68, θ ≈ 47.2° and sagitta ≈ 41.7, so the circle's top sits at height − 41.7.
		float circleYPoint = (float) (height - (arcRadius - arcRadius * v));
		// 设置圆弧的外接矩形
		arcBounds.set(-circleXPoint, circleYPoint, width + circleXPoint, diameter + circleYPoint);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		float failAngle = (float) ((-sweepAngle / 2) - 90);// 中点为开始点是需要往回滚90度
		// Angles count from 3 o'clock, so starting at −90 − θ/2 centres the sweep on 12 o'clock.
		// With useCenter false and a FILL paint, the area between arc and chord is filled.
		canvas.drawArc(arcBounds, failAngle, (float) sweepAngle, false, paint);
	}
}
