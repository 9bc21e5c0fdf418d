/*
 * Holds drawing helpers: a point-in-rectangle test and text placed inside a rectangle by Gravity
 * flags.
 */
package info.velrenex.android.doran.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

//===================================================================================================================
// 描画ユーティリティ
//-------------------------------------------------------------------------------------------------------------------
public class UtilDraw{

	// 点が矩形の中にあるか
	//---------------------------------------------------------------------------------------------------------------
	public static boolean inRect(RectF rect, PointF point){
		return rect.contains(point.x, point.y);
	}
	
	
	// 矩形の中に gravity で文字を配置して描画
	//---------------------------------------------------------------------------------------------------------------
	public static void drawText(Canvas canvas, String text, Paint paint, RectF rect, int gravity){
		Paint.FontMetrics fm = paint.getFontMetrics();
		Rect container = new Rect();
		// Gravity.apply works on integer rects, so the float rect is rounded first.
		rect.round(container);
		Rect out = new Rect();
		// The text box is its measured width by its full line height (descent minus ascent),
		// placed in the container by gravity.
		Gravity.apply(gravity, Math.round(paint.measureText(text)), Math.round(fm.descent - fm.ascent), container, out);
		// drawText takes a baseline, and ascent is negative, so top - ascent lowers the baseline
		// to just under the box top. Example: top 100 and ascent -37 give baseline 137.
		canvas.drawText(text, out.left, out.top - fm.ascent, paint);
	}
}
