/*
 * Checks the game rules against the real card and image classes under Robolectric. Tests reach
 * private state by reflection: they place chosen cards in open slots, tap slot centers, and run
 * ticks that each step the game and draw, as the screen does. Every test begins from a finished
 * deal, because setUp runs ticks until the state field reads 1.
 */
package info.velrenex.android.card.clover;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import info.velrenex.android.doran.ImageApp;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

//===================================================================================================================
// クローバーのルール（Game_Clover を本物の Card と ImageApp で）
//-------------------------------------------------------------------------------------------------------------------
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Game_CloverTest{

	private ImageApp _image = null;
	private Game_Clover _game = null;
	/**
	 * Offscreen canvas the same size as the screen given to ImageApp, so draw runs for real each
	 * tick.
	 */
	private Canvas _canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
	
	
	@Before
	public void setUp() throws Exception{
		_image = new ImageApp(RuntimeEnvironment.getApplication().getResources(), 720, 1280);
		_game = new Game_Clover(_image);
		_game.start(4);
		loopToPlay();
	}
	
	
	// 画面と同じく、ループ処理の後に描画
	private void loop(int count){
		for(int i=0; i<count; i++){
			_game.execLoopEvent();
			_game.draw(_canvas);
		}
	}
	
	private void loopToPlay() throws Exception{
		// At most 200 ticks; the assert after the loop fails the test if dealing never finishes.
		for(int i=0; i<200 && (int)field("_state") != 1; i++){ loop(1); }
		assertEquals(1, (int)field("_state"));
	}
	
	private Object field(String name) throws Exception{
		Field f = Game_Clover.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(_game);
	}
	
	private Card[] open() throws Exception{ return (Card[])field("_open"); }
	private List<?> pile() throws Exception{ return (List<?>)field("_card"); }
	private List<?> select() throws Exception{ return (List<?>)field("_select"); }
	
	private Card put(int slot, int type, int num) throws Exception{
		// Replaces the card in a slot directly, skipping the deal.
		return open()[slot] = new Card(_image, type, num);
	}
	
	private void tap(int... slots) throws Exception{
		for(int slot : slots){
			// Tapping the center of the slot rect makes the touch land on that slot.
			RectF rect = ((RectF[])field("_cardPoint"))[slot];
			_game.touch(new PointF(rect.centerX(), rect.centerY()));
		}
	}
	
	
	@Test
	public void dealsOneAfterAnother() throws Exception{
		_game.start(4);
		// Dealing is staggered: the first card arrives on the sixth tick while the second is still
		// moving.
		loop(5);
		assertFalse(open()[0].isMove());
		loop(1);
		assertTrue(open()[0].isMove());
		assertFalse(open()[1].isMove());
		loopToPlay();
		for(Card card : open()){ assertTrue(card.isMove()); }
		// Once dealing ends every card rests and the pile holds 32.
		assertEquals(32, pile().size());
	}
	
	
	@Test
	public void pickAndDrop() throws Exception{
		// An empty slot and a point outside all cards are ignored, so only slot 0 stays selected
		// and a second tap on it clears the selection.
		open()[5] = null;
		tap(0, 5); // 空きスロット
		_game.touch(new PointF(1, 1)); // カードの外
		assertEquals(Arrays.asList(0), select());
		tap(0);
		assertTrue(select().isEmpty());
	}
	
	
	@Test
	public void sumOf15RemovedAndRefilled() throws Exception{
		Card removed = put(0, 1, 0); // A
		put(1, 1, 4); // 5
		put(2, 1, 8); // 9
		Object next = pile().get(31);
		// A + 5 + 9 = 1 + 5 + 9 = 15, so the third tap removes the three.
		tap(0, 1);
		assertEquals(Arrays.asList(0, 1), select());
		tap(2);
		// The removed card stays in place for 19 ticks; on the 20th the slot takes the pile's last
		// card (index 31) and the pile drops from 32 to 29.
		loop(19);
		assertSame(removed, open()[0]);
		loop(1);
		assertSame(next, open()[0]);
		assertEquals(29, pile().size());
		loopToPlay();
		assertTrue(select().isEmpty());
	}
	
	
	@Test
	public void jackQueenKingRemoved() throws Exception{
		// J, Q and K of one suit are removed together, with the same 20-tick refill.
		put(3, 2, 10);
		put(7, 2, 11);
		put(9, 2, 12);
		tap(3, 7);
		assertEquals(Arrays.asList(3, 7), select());
		tap(9);
		loop(20);
		assertEquals(29, pile().size());
	}
	
	
	@Test
	public void wrongPickRestarts() throws Exception{
		put(0, 1, 0);
		put(1, 2, 0);
		put(2, 1, 10);
		put(3, 1, 0);
		put(4, 1, 8);
		put(5, 1, 7);
		// Each wrong pick restarts the selection with the card just tapped: a different suit, a
		// number after a face card, a face card after a number, or a sum over 15.
		tap(0, 1); // 別のマーク
		assertEquals(Arrays.asList(1), select());
		tap(2, 3); // 絵札に数字
		assertEquals(Arrays.asList(3), select());
		tap(2); // 数字に絵札
		assertEquals(Arrays.asList(2), select());
		tap(4, 5); // 9 + 8 = 17
		assertEquals(Arrays.asList(5), select());
	}
	
	
	@Test
	public void clearAfterLastRemovalWithEmptyPile() throws Exception{
		// With the pile empty the slot stays null after removal, and clear comes only when the
		// last open cards go, 20 ticks after the final tap.
		pile().clear();
		Arrays.fill(open(), null);
		put(0, 3, 1); // 2
		put(1, 3, 5); // 6
		put(2, 3, 6); // 7
		put(4, 4, 10);
		put(5, 4, 11);
		put(6, 4, 12);
		tap(0, 1, 2);
		loop(20);
		assertNull(open()[0]);
		assertFalse(_game.isClear()); // 絵札が残っている
		loopToPlay();
		tap(4, 5, 6);
		loop(19);
		assertFalse(_game.isClear());
		loop(1);
		assertTrue(_game.isClear());
	}
}
