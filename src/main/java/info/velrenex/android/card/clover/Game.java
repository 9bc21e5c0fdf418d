/*
 * Lets the view drive a card game through a fixed cycle: start deals, execLoopEvent advances one
 * tick, draw paints, and touch, move and release carry pointer input.
 */
package info.velrenex.android.card.clover;

import android.graphics.Canvas;
import android.graphics.PointF;

//===================================================================================================================
// ゲーム
//-------------------------------------------------------------------------------------------------------------------
public interface Game{

	// openNum は列の数（各列4枚）
	void init(int openNum);
	void start(int openNum);
	boolean isClear();
	
	void execLoopEvent();
	void draw(Canvas canvas);
	
	/**
	 * Points are in view pixel coordinates, taken straight from the touch event.
	 */
	void touch(PointF point);
	void move(PointF point);
	void release(PointF point);
}
