/*
 * Builds a small menu with a settings button and an exit button, sized from ScreenMetrics. The
 * exit button calls OnExitListener.onExit when a listener is set. The settings button goes through
 * ExitClickListener to onSettingsClick, which dismisses this menu and asks PlayerActivity.instance
 * to open settings. The popup field is read there but is not assigned in this class, so it must be
 * set before that button is clicked.
 */
package app.player.overlay;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;
import com.wmdz.tv520.live.R;

public class SettingsPopup {
   public View popupRoot;
   public View menuLayout;
   public Context context;
   public ImageView imageView;
   public Button exitButton;
   public Button settingsButton;
   public PopupWindow popup;
   public SettingsPopup.OnExitListener listener;

   public SettingsPopup(Context ctx) {
      new Handler();
      this.context = ctx;
      LayoutInflater inflater = LayoutInflater.from(ctx);
      this.popupRoot = inflater.inflate(R.layout.dup_0x7f0b001d, null);
      this.menuLayout = inflater.inflate(R.layout.dup_0x7f0b0023, null);
      this.imageView = this.menuLayout.findViewById(R.id.dup_0x7f0800aa);
      this.settingsButton = this.menuLayout.findViewById(R.id.dup_0x7f080054);
      this.exitButton = this.menuLayout.findViewById(R.id.dup_0x7f080053);
      this.settingsButton.setText("设置");
      this.exitButton.setText("退出");
      // Button text is 12/10 of the base unit with integer division, so a textUnit of 42 gives 50
      // px.
      this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 12 / 10);
      this.settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 12 / 10);
      // Both buttons share one LayoutParams object taken from the exit button: height is one row
      // and width is a fifth of the screen, for example 384 px on a 1920-wide display.
      ViewGroup.LayoutParams lp = this.exitButton.getLayoutParams();
      lp.height = ScreenMetrics.itemHeight;
      lp.width = ScreenMetrics.screenSize.x / 5;
      this.settingsButton.setLayoutParams(lp);
      this.exitButton.setLayoutParams(lp);
      this.exitButton.setOnClickListener(v -> {
         if (this.listener != null) {
            this.listener.onExit();
         }

      });
      this.settingsButton.setOnClickListener(new ExitClickListener(this));
   }

   public void onSettingsClick(View view) {
      // The menu is dismissed first and the settings screen is opened afterwards; a null popup
      // here would throw before settings open.
      this.popup.dismiss();
      PlayerActivity.instance.openSettings();
   }

   public interface OnExitListener {
      void onExit();
   }
}
