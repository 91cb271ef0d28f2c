/*
 * Reads the display size and derives static pixel sizes that the overlay panels use for text and
 * rows. Every size stays 0 until an instance is constructed, so this must run before the panels
 * are built.
 */
package app.player.overlay;

import android.app.Activity;
import android.graphics.Point;

public class ScreenMetrics {
   public static Point screenSize = new Point();
   public static int textUnit;
   public static int heightDivisor = 9;
   public static int altHeightDivisor = 7;
   public static int rowSpacing;
   public static int itemHeight;
   public static int dividerHeight;
   public static int iconSize;

   public ScreenMetrics(Activity activity) {
      activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
      // On a 1920x1080 display this gives textUnit 42, rowSpacing 120, itemHeight 108,
      // dividerHeight 154 and iconSize 120.
      textUnit = screenSize.x / 45;
      rowSpacing = screenSize.y / heightDivisor;
      itemHeight = screenSize.y / 10;
      dividerHeight = screenSize.y / altHeightDivisor;
      iconSize = screenSize.y / 9;
   }
}
