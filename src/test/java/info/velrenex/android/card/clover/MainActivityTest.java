/*
 * Starts the real activity and plays through its view with the main looper: dealing, a tap that
 * selects a card, and a tap after a forced clear that deals again. State is read and set by
 * reflection on the view and the game, and drawn pixels confirm the selection frame.
 */
package info.velrenex.android.card.clover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

//===================================================================================================================
// アプリ起動からのプレイ
//-------------------------------------------------------------------------------------------------------------------
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest{

	private static Field field(Object owner, String name) throws Exception{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
	
	/**
	 * Renders the whole view and samples one pixel inside the left edge of the card at mid-height,
	 * where the 8 px selection stroke falls.
	 */
	private static int pixel(View view, RectF rect){
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp.getPixel((int)rect.left + 1, (int)rect.centerY());
	}
	
	
	@Test
	public void launchDealsTapPicksAndTapAfterClearDealsAgain() throws Exception{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View view = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		// Five seconds of looper time, about 150 ticks of 33 ms, lets dealing finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Game_Clover game = (Game_Clover)field(view, "_game").get(view);
		for(Card card : (Card[])field(game, "_open").get(game)){ assertTrue(card.isMove()); }
		List<?> pile = (List<?>)field(game, "_card").get(game);
		assertEquals(32, pile.size());
		
		RectF rect = ((RectF[])field(game, "_cardPoint").get(game))[0];
		int edge = pixel(view, rect);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
		view.dispatchTouchEvent(down);
		assertEquals(Arrays.asList(0), field(game, "_select").get(game));
		// The edge pixel changes from the plain card to the orange frame after the tap.
		assertTrue(edge != pixel(view, rect));
		assertEquals(Color.rgb(255, 140, 0), pixel(view, rect)); // 選択枠
		
		// State 5 is forced as a clear, so the same down event now redeals instead of selecting.
		field(game, "_state").setInt(game, 5); // クリア
		view.dispatchTouchEvent(down);
		assertFalse(game.isClear());
		// The new deal is in progress, so the first card is moving again.
		assertFalse(((Card[])field(game, "_open").get(game))[0].isMove()); // 新しく配り中
	}
}
