/*
 * Gives a shared random integer in an inclusive range.
 */
package info.velrenex.android.doran.util;

import java.util.Random;

//===================================================================================================================
// ユーティリティ
//-------------------------------------------------------------------------------------------------------------------
public class Util{

	private static final Random _random = new Random();
	
	
	// min から max までの乱数（両端を含む）
	//---------------------------------------------------------------------------------------------------------------
	public static int getRandom(int max, int min){
		// Note the argument order is max first. Example: getRandom(6, 1) calls nextInt(6), giving
		// 0 to 5, then adds 1 for 1 to 6. max must be at least min, or nextInt throws.
		return min + _random.nextInt(max - min + 1);
	}
}
