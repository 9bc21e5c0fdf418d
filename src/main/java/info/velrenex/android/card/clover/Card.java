/*
 * Models one playing card that keeps its own suit, rank, screen position and display flags, and
 * slides toward a target point in equal steps. A caller sets a target with setAfterPoint, then
 * calls move once per tick until it returns true. setPoint jumps straight to a point and cancels
 * any slide. draw paints the shared card bitmap at the current point, then adds rank and suit text
 * when face up and an orange frame when selected.
 */
package info.velrenex.android.card.clover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.UtilDraw;

//===================================================================================================================
// カード
//-------------------------------------------------------------------------------------------------------------------
public class Card{

	private final String[] NUMBER = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" }; // 数字
	/**
	 * Indexed by _type - 1, so the type must be 1 to 4; types 2 and 3 map to the two red suits.
	 */
	private final String[] MARK = { "♠", "♥", "♦", "♣" }; // type 1～4 のマーク
	
	private ImageApp _image = null;
	private int _type = 0; // マーク 1～4
	/**
	 * Used directly as an index into NUMBER, so 0 is A and 12 is K.
	 */
	private int _num = 0; // 数字 0～12
	private PointF _point = new PointF(); // 現在位置（左上）
	private PointF _afterPoint = new PointF(); // 移動先
	/**
	 * Per-step offsets, computed once in setAfterPoint from the distance divided by speed.
	 */
	private float _moveX = 0, _moveY = 0; // 1回の移動量
	/**
	 * Zero means the card is at rest; isMove reports true only then.
	 */
	private int _moveCount = 0; // 移動の残り回数
	private boolean _display = true;
	private boolean _front = false;
	private boolean _selectable = false;
	private boolean _select = false;
	
	
	// コンストラクタ
	//---------------------------------------------------------------------------------------------------------------
	public Card(ImageApp image, int type, int num){
		_image = image;
		_type = type;
		_num = num;
	}
	
	
	public int getType(){ return _type; }
	public int getNumber(){ return _num; }
	
	public void setDisplay(boolean display){ _display = display; }
	public void setFront(boolean front){ _front = front; }
	public void setSelectable(boolean selectable){ _selectable = selectable; }
	public void setSelect(boolean select){ _select = select; }
	
	
	// 位置の設定（すぐに移動）
	//---------------------------------------------------------------------------------------------------------------
	public void setPoint(PointF point){
		_point.set(point);
		_moveCount = 0;
	}
	
	
	// 移動先の設定（speed 回の move() で到着）
	//---------------------------------------------------------------------------------------------------------------
	public void setAfterPoint(PointF point, int speed){
		_afterPoint.set(point);
		// Example: a card moving from x=100 to x=110 with speed 3 steps by 3.333 each time.
		_moveX = (point.x - _point.x) / speed;
		_moveY = (point.y - _point.y) / speed;
		_moveCount = speed;
	}
	
	
	// 移動（到着したら true）
	//---------------------------------------------------------------------------------------------------------------
	public boolean move(){
		if(_moveCount > 0){
			_moveCount--;
			_point.offset(_moveX, _moveY);
			// On the last step the card snaps to the exact target, so float rounding in the steps
			// (3 × 3.333 is not exactly 10) never leaves it off by a fraction.
			if(_moveCount == 0){ _point.set(_afterPoint); }
		}
		return isMove();
	}
	
	
	// 移動完了か
	public boolean isMove(){ return (_moveCount == 0); }
	
	
	// 描画処理
	//---------------------------------------------------------------------------------------------------------------
	public void draw(Canvas canvas){
		if(!_display){ return; }
		
		Bitmap bmp = _image.getImg_Card_Front();
		canvas.drawBitmap(bmp, _point.x, _point.y, null);
		// The card's bounds come from the bitmap size, so the text layout and the selection frame
		// follow whatever image is loaded.
		RectF rect = new RectF(_point.x, _point.y, _point.x + bmp.getWidth(), _point.y + bmp.getHeight());
		
		if(_front){ // 数字とマーク
			Paint paint = new Paint();
			paint.setColor((_type == 2 || _type == 3) ? Color.RED : Color.BLACK);
			paint.setTextSize(40);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			UtilDraw.drawText(canvas, NUMBER[_num], paint, rect, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			paint.setTextSize(64);
			// The rank sits at the top and the larger suit mark at the bottom of the same card
			// rect.
			UtilDraw.drawText(canvas, MARK[_type-1], paint, rect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		
		if(_select){ // 選択枠
			Paint paint = new Paint();
			paint.setColor(Color.rgb(255, 140, 0));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(8);
			canvas.drawRect(rect, paint);
		}
	}
}
