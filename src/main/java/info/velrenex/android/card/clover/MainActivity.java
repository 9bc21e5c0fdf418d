/*
 * Shows a full-screen custom view that hosts the card game and drives it with a self-reposting
 * timer of about 33 ms. The game and its images are created once the view size is known, so
 * nothing is drawn or handled before the first size change. Each tick advances the game one step
 * and asks for a redraw. Touches are turned into points and forwarded, except that a tap after a
 * clear starts a new deal.
 */
package info.velrenex.android.card.clover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.UtilDraw;

//===================================================================================================================
// メイン画面
//-------------------------------------------------------------------------------------------------------------------
public class MainActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The view itself is the whole UI; no layout resource is used.
		setContentView(new GameView(this));
	}
	
	
	//===============================================================================================================
	// ゲーム画面（約33msごとにループ）
	//---------------------------------------------------------------------------------------------------------------
	static class GameView extends View implements Runnable{
	
		private final int OPEN_NUM = 4; // 列の数
		private final int LOOP_TIME = 33; // ループ間隔(ms)
		private ImageApp _image = null;
		private Game _game = null;
		
		
		public GameView(Context context){ super(context); }
		
		
		// サイズ確定時にゲームを生成してループ開始
		//-----------------------------------------------------------------------------------------------------------
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh){
			// Images are built for the new size, and a fresh game replaces any running one, so any
			// size change restarts play.
			_image = new ImageApp(getResources(), w, h);
			_game = new Game_Clover(_image);
			_game.start(OPEN_NUM);
			// Dropping pending callbacks first keeps a single timer chain; without it each size
			// change would add another loop and speed the game up.
			removeCallbacks(this);
			postDelayed(this, LOOP_TIME);
		}
		
		
		// ループ処理
		//-----------------------------------------------------------------------------------------------------------
		@Override
		public void run(){
			// One game step per tick, then invalidate schedules onDraw, so drawing always shows
			// the state after the step.
			_game.execLoopEvent();
			invalidate();
			// Reposting from inside run keeps the loop alive until the callbacks are removed.
			postDelayed(this, LOOP_TIME);
		}
		
		
		@Override
		protected void onDetachedFromWindow(){
			// Stops the timer chain so it does not keep running once the view leaves the window.
			removeCallbacks(this);
			super.onDetachedFromWindow();
		}
		
		
		// 描画処理
		//-----------------------------------------------------------------------------------------------------------
		@Override
		protected void onDraw(Canvas canvas){
			// Until onSizeChanged runs there is no game or images to draw.
			if(_game == null){ return; }
			// The background image goes first so the cards paint over it.
			canvas.drawBitmap(_image.getImg_Info(), 0, 0, null);
			_game.draw(canvas);
			
			if(_game.isClear()){
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(96);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				UtilDraw.drawText(canvas, "CLEAR", paint, new RectF(0, 0, getWidth(), getHeight()), Gravity.CENTER);
			}
		}
		
		
		// タッチ（クリア後のタッチで新しいゲーム）
		//-----------------------------------------------------------------------------------------------------------
		@Override
		public boolean onTouchEvent(MotionEvent event){
			if(_game == null){ return false; }
			PointF point = new PointF(event.getX(), event.getY());
			switch(event.getAction()){
			// After a clear, the tap only redeals and is not passed to the game as a card touch.
			case MotionEvent.ACTION_DOWN:	if(_game.isClear()){ _game.start(OPEN_NUM); }
											else{ _game.touch(point); }
											break;
			case MotionEvent.ACTION_MOVE:	_game.move(point); break;
			case MotionEvent.ACTION_UP:		_game.release(point); break;
			}
			// Consuming every event makes the view receive the following MOVE and UP events of the
			// gesture.
			return true;
		}
	}
}
