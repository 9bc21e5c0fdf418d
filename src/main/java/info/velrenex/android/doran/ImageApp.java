/*
 * Loads the card, background and card-removal images once from app resources and keeps the screen
 * size they were made for. The game view builds one instance per size change and passes it to the
 * game and every card, which read the bitmaps through getters.
 */
package info.velrenex.android.doran;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//===================================================================================================================
// 画像とゲーム画面のサイズ
//-------------------------------------------------------------------------------------------------------------------
public class ImageApp{

	private Bitmap _card_front = null;
	private Bitmap _info = null;
	private Bitmap[] _card_delete = null;
	private int _screenWidth = 0, _screenHeight = 0;
	
	
	// コンストラクタ
	//---------------------------------------------------------------------------------------------------------------
	public ImageApp(Resources res, int screenWidth, int screenHeight){
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		
		_card_front = BitmapFactory.decodeResource(res, R.drawable.card_front);
		_info = BitmapFactory.decodeResource(res, R.drawable.info);
		// Five removal images, so getImg_Card_Delete accepts indexes 0 to 4.
		int[] id = { R.drawable.card_delete_0, R.drawable.card_delete_1, R.drawable.card_delete_2, R.drawable.card_delete_3, R.drawable.card_delete_4 };
		_card_delete = new Bitmap[id.length];
		for(int i=0; i<id.length; i++){ _card_delete[i] = BitmapFactory.decodeResource(res, id[i]); }
	}
	
	
	public Bitmap getImg_Card_Front(){ return _card_front; }
	public Bitmap getImg_Info(){ return _info; }
	public Bitmap getImg_Card_Delete(int n){ return _card_delete[n]; }
	
	/**
	 * The width given at construction, not re-read from the display.
	 */
	public int getScreenWidth(){ return _screenWidth; }
	// 広告なし：ゲーム画面の高さ全体
	public int getScreenHeightAdSize(){ return _screenHeight; }
}
