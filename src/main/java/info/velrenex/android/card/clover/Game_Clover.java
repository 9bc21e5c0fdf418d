/*
 * Runs a solitaire in which a 48-card deck fills a grid of openNum columns by 4 rows, and the
 * player removes either same-suit cards whose values (encoded number + 1) sum to 15, or a
 * same-suit group of three cards with encoded number 10 or more. start builds the layout and
 * deals, then execLoopEvent drives a state machine: OPEN while dealt cards slide into place, PLAY
 * while touch builds a selection, DELETE for a 20-tick removal animation, then OPEN again as
 * emptied slots refill. _open, _select and _cardPoint all share slot indices, and the game reaches
 * CLEAR once deck and grid are both empty.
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
import info.velrenex.android.doran.util.Util;
import info.velrenex.android.doran.util.UtilDraw;

import java.util.ArrayList;
import java.util.List;

//===================================================================================================================
// クローバー ゲーム
//-------------------------------------------------------------------------------------------------------------------
public class Game_Clover implements Game{

	
	// 状態
	//---------------------------------------------------------------------------------------------------------------
	private final int NONE = 0; // なし
	private final int PLAY = 1; // プレイ中
	private final int OPEN = 2; // カードOPEN中
	private final int DELETE = 3; // カード削除中
	private final int CLEAR = 5; // クリア
	/**
	 * Only sizes the deck list: 52 cards minus the four skipped ranks gives 48.
	 */
	private final int CARD_NUM = 48; // カード枚数
	/**
	 * Passed to setAfterPoint as the speed at which a dealt card slides from the deck to its slot.
	 */
	private final int CARD_MOVE = 6; // カード移動スピード
	private int _state = NONE; // 状態
	
	
	// カード
	//---------------------------------------------------------------------------------------------------------------
	private ImageApp _image = null;
	private List<Card> _card = new ArrayList<>(CARD_NUM);
	/**
	 * Slot index to the card shown there, or null once the deck could not refill it; slot i is
	 * drawn and hit-tested at _cardPoint[i].
	 */
	private Card[] _open = null;
	/**
	 * Slot indices of selected cards in touch order; the card at _select.get(0) decides which suit
	 * and which kind of combination is being built.
	 */
	private List<Integer> _select = new ArrayList<>();
	private float _cardWidth = 0, _cardHeight = 0; 
	private RectF[] _cardPoint = null;
	private RectF _closePoint = null;
	private float _cardGap = 0;
	/**
	 * Ticks spent in DELETE; runs 0 to 19, and divided by 4 it also picks the removal animation
	 * frame 0 to 4.
	 */
	private int _deleteCount = 0;
	
	
	// コンストラクタ
	//---------------------------------------------------------------------------------------------------------------
	public Game_Clover(ImageApp image){
		_image = image;
		// Every card is laid out with the front image's size.
		Bitmap bmp = image.getImg_Card_Front(); // カードのサイズ
		_cardWidth = bmp.getWidth();
		_cardHeight = bmp.getHeight();
	}
	
		
	// pointの取得
	//---------------------------------------------------------------------------------------------------------------
	private void getPoint(int openNum){
		float infoHeight = _image.getImg_Info().getHeight(); // インフォメーション分の高さを考慮
		float screenWidth = _image.getScreenWidth();
		float screenHeight = _image.getScreenHeightAdSize() - infoHeight;
		// The gaps are split as 2 on the left, openNum-1 between cards and 2 on the right; for
		// example a 1080 wide screen with four 150 wide cards gives (1080-600)/7 ≈ 68.6.
		_cardGap = (screenWidth - (_cardWidth * openNum)) / (openNum + 3); // Gap
		// Five card heights cover four grid rows plus the deck row; the nine gaps are 2 above, 3
		// between rows, 2 before the deck and 2 below.
		float gapHeight = (screenHeight - (_cardHeight * 5)) / 9;
		float x = _cardGap * 2;
		float y = infoHeight + gapHeight * 2;
		
		for(int i=0; i<_cardPoint.length; i++){
			_cardPoint[i] = new RectF(x, y, x + _cardWidth, y + _cardHeight);
			x += _cardWidth + _cardGap;
			// The slot count is a multiple of openNum, so the last pass always resets x, which
			// puts the deck under the first column.
			if((i+1) % openNum == 0){
				x = _cardGap * 2;
				y += _cardHeight + gapHeight;
			}
		}
		
		// 山札位置
		y += gapHeight;
		_closePoint = new RectF(x, y, x + _cardWidth, y + _cardHeight);
		
	}
	
	
	// カードシャッフル
	//---------------------------------------------------------------------------------------------------------------
	private void Shuffle(){
		_card.clear();
		
		// カードリストの生成
		List<Integer> list = new ArrayList<>(CARD_NUM);
		// The rank index i % 13 goes to the upper 4 bits and the suit (1 to 4, incremented at the
		// start of each suit) to the lower 4; for example i=14 gives number 1, suit 2, code 0x12.
		for(int i=0, type=0; i<52; i++){ // トランプは52枚で作る
			if((i % 13) == 0){ type++; }
			if((i % 13) == 9){ continue; } // 10を抜かす
			list.add( ((i % 13) << 4 & 0xF0) + type ); // 数字は上位4bitに、typeは下位4bitに
		}
		
		// 山を崩す
		while(list.size()>0){
			// Each pass removes the drawn entry, so every code becomes exactly one card; the cards
			// start at _closePoint, which getPoint has to have set first.
			int index = Util.getRandom(list.size()-1,0);
			int type = list.get(index);
			int num = type >> 4 & 0x0F;
			type &= 0x0F;
			
			Card card = new Card(_image, type, num);
			card.setPoint(new PointF(_closePoint.left, _closePoint.top));
			card.setDisplay(false);
			_card.add(card);

			list.remove(index);
		}
		
		// カードを開く
		for(int i=0; i<_open.length; i++){
			// Deals from the end of _card into every slot, which is why start calls init before
			// Shuffle.
			openCard(i);
		}
		
	}
	
	
	// カードリストの初期化
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void init(int openNum){
		// openNum cards per row and four rows.
		_open = new Card[openNum * 4]; // OPEN状態のカードの枚数
		_cardPoint = new RectF[_open.length];
		getPoint(openNum);
		
		_state = NONE;
		
		_card.clear();
		_select.clear();
		for(int i=0; i<_open.length; i++){ _open[i] = null; }
		_deleteCount = 0;
	}
	
	
	
	// スタート
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void start(int openNum){
		init(openNum);
		Shuffle();
		_state = OPEN;
	}
	
	
	@Override
	public boolean isClear(){ return (_state == CLEAR); }
	
	
	// ループ処理
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void execLoopEvent(){
		switch(_state){
		// PLAY begins only once every open card has finished moving; _select is cleared here
		// rather than in DELETE so that draw in OPEN can still find the refilled slots.
		case OPEN:	if(isOpen()){
						_select.clear();
						_state = PLAY;
					}
					break;
		case DELETE:
					_deleteCount++;
					// At one tick per loop this shows five animation frames before the refill.
					if(_deleteCount >= 20){ // 20回ループ後
						_deleteCount = 0;
						
						// 開いた分のカードを補充
						for(int i=0; i<_select.size(); i++){
							// Refills exactly the slots that were just removed; with an empty deck
							// they become null.
							openCard(_select.get(i));
						}
						
						_state = OPEN;
						
						
						// クリアチェック
						if(_card.size() <= 0){
							boolean check = false;
							for(int i=0; i<_open.length; i++){
								if(_open[i] != null){ check = true; break; }
							}
							if(!check){
								_state = CLEAR; }

						}
						
					}
					
					break;
		}
	}
	
	
	// カードオープン
	//---------------------------------------------------------------------------------------------------------------
	private void openCard(int index){
		// The top of the deck is the last list element; an empty deck leaves the slot null, which
		// is how the grid empties out.
		if(_card.size() > 0){
			Card card = _card.get(_card.size()-1);
			float x = _cardPoint[index].left;
			float y = _cardPoint[index].top;
			
			card.setAfterPoint(new PointF(x,y), CARD_MOVE); // カード移動
			card.setFront(true);
			_open[index] = card;
			
			_card.remove(_card.size()-1);
			
		}else{
			_open[index] = null;
		}
	}
	
	
	// カードオープン処理
	//---------------------------------------------------------------------------------------------------------------
	private boolean isOpen(){
		for(int i=0; i<_open.length; i++){
			if(_open[i] != null){
				_open[i].setDisplay(true);
				_open[i].setSelectable(true);
				// Stops at the first card whose move() returns false, so later slots are not
				// flagged or advanced on that tick.
				if(!_open[i].move()){ return false; }
			}
		}
		return true;
	}
		

	// 描画処理
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void draw(Canvas canvas){
		// While undealt cards remain, a card image marks the deck position, with the remaining
		// count drawn over it.
		if(_state == NONE || _card.size() > 0){ // カード無し時には幽霊カードを表示
			Bitmap bmp = _image.getImg_Card_Front();
			canvas.drawBitmap(bmp, _closePoint.left, _closePoint.top, null);
		}
		
		Bitmap bmp;
		float x, y;
		switch(_state){
		case PLAY:	for(int i=0; i<_open.length; i++){
						if(_open[i] != null) _open[i].draw(canvas);
					}
					drawText(canvas, _card.size()); // 残カード枚数を表示
					break;
		
		case DELETE:for(int i=0; i<_open.length; i++){
						if(_open[i] != null){ _open[i].draw(canvas); }
					}
					
					for(int i=0; i<_select.size(); i++){
						int index = _select.get(i);
						RectF rect = _cardPoint[index];
						bmp = _image.getImg_Card_Delete(_deleteCount/4);
						
						// Centres a possibly wider animation bitmap over the slot; a 200 wide
						// frame on a 150 wide slot starts 25 to the left.
						x = rect.left - (bmp.getWidth() - (rect.right - rect.left)) / 2;
						y = rect.top;
			            canvas.drawBitmap(bmp, x, y, null);
					}
	                
	                drawText(canvas, _card.size()); // 残カード枚数を表示
	                
					break;
					
					
		case OPEN:	int cardNum = _card.size();
					for(int i=0; i<_open.length; i++){
						// The count shown is the deck size plus one for each unselected open card
						// whose isMove() is false; selected slots are skipped here.
						if(_open[i] != null   && _select.indexOf(i) < 0){
							_open[i].draw(canvas);
							if(!_open[i].isMove()) cardNum++;
						}
					}
					
					// Refilled slots are drawn last so that the moving cards appear above the
					// others.
					for(int i=0; i<_select.size(); i++){
						int index = _select.get(i);
						if(_open[index] != null) _open[index].draw(canvas);
					}
					
					drawText(canvas, cardNum); // 残カード枚数を表示
					
					break;
					
		}
	}
	
	
	// 残カードの枚数を表示
	//---------------------------------------------------------------------------------------------------------------
	private void drawText(Canvas canvas, int size){
		// Nothing is drawn when the count is zero.
		if(size > 0){
			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setTextSize(38);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			UtilDraw.drawText(canvas, String.valueOf(size), paint, _closePoint, Gravity.CENTER);
		}
		
	}
	
	
	// タッチ
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void touch(PointF point){
		if(_state == PLAY){
			for(int i=0; i<_cardPoint.length; i++){
				if(UtilDraw.inRect(_cardPoint[i], point) ){
					// A touch on an emptied slot does nothing.
					if(_open[i] == null){ break; }
					if(_select.size() > 0){
						boolean check = false;
						for(int j=0; j<_select.size(); j++){
							// Touching an already selected card deselects it.
							if(i == _select.get(j)){
								_open[i].setSelect(false);
								_select.remove(j);
								check = true; 
								break;
							}
						}
						if(!check){
							// A card of another suit drops the current selection and starts a new
							// one with this card.
							if(_open[_select.get(0)].getType() != _open[i].getType()){
								clearOpenCard();
								_open[i].setSelect(true);
								_select.add(i);
								break;
							}
							// Three cards with encoded number 10 or more: the first two are kept,
							// and the third triggers removal; mixing one with a lower card
							// restarts the selection.
							if(_open[_select.get(0)].getNumber() >= 10){
								if(_open[i].getNumber() >= 10){
									if(_select.size() >= 2){
										_open[i].setSelect(true);
										_select.add(i);
										setDelete();
										break;
									}else{
										_open[i].setSelect(true);
										_select.add(i);
										break;
									}
								}else{
									clearOpenCard();
									_open[i].setSelect(true);
									_select.add(i);
									break;
								}
							}else{
								if(_open[i].getNumber() >= 10){
									clearOpenCard();
									_open[i].setSelect(true);
									_select.add(i);
									break;
								}else{
									// Values are number + 1, so a 6 and an 8 (encoded 5 and 7) sum
									// to 6 + 8 = 14; adding an encoded 0 gives 15 and removes all
									// three.
									int num = _open[i].getNumber() + 1;
									for(int j=0; j<_select.size(); j++){ num += _open[_select.get(j)].getNumber() + 1; }
									if(num == 15){
										_open[i].setSelect(true);
										_select.add(i);
										setDelete();
										break;
									}else if(num > 15){
										clearOpenCard();
										_open[i].setSelect(true);
										_select.add(i);
										break;
									}else{
										_open[i].setSelect(true);
										_select.add(i);
									}
								}
							}
						}
					}else{
						_open[i].setSelect(true);
						_select.add(i);
					}
					break;
				}
			}
		}
		
	}
	
	
	@Override
	public void move(PointF point){}

	@Override
	public void release(PointF point){}
	
	
	// カード削除
	//---------------------------------------------------------------------------------------------------------------
	private void setDelete(){
		// Selected cards are only hidden; their slots still hold them until execLoopEvent refills
		// or nulls them.
		for(int i=0; i<_select.size(); i++){
			Card card = _open[_select.get(i)];
			card.setDisplay(false); 
		}
		_state = DELETE;
	}
	
	
	// 選択状態のカードを全てクリア
	//---------------------------------------------------------------------------------------------------------------
	private void clearOpenCard(){
		// Unmarks every selected card before emptying the list, so no card stays highlighted.
		for(int j=0; j<_select.size(); j++){ _open[_select.get(j)].setSelect(false); }
		_select.clear();
	}
	

}
