/*
 * Shared static helpers for frame pacing, screen shake, scene switching, digit rendering, pointer
 * drags, audio toggles and store links. updateFrameTiming turns the clamped frame delta into a
 * whole number of 1/60 s steps held in scale. scaleInt and scaleByUnit multiply per-frame counters
 * across the game by that scale, so every scaled counter stands still until updateFrameTiming has
 * run once. Drag handling reads InputBuffer flags in updateDragX or updateDragY. getSmoothedDelta
 * then logs deltas into a ten-entry history. On release, that history is averaged into a momentum
 * value that decays toward 0.
 */
package com.game.DragonGem.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.math.MathUtil;
import com.dalretec.gbd.utils.FrameTimer;

public class GameLogic {
   /**
    * Whole 1/60 s steps in the last frame, stored as a float but always a whole number; starts at
    * 0.
    */
   private static float scale = 0.0F;
   /**
    * Fractional steps left over from earlier frames, carried so partial steps are not lost.
    */
   private static float pendingUnits = 0.0F;
   private static float wavePhase = 0.0F;
   private static float waveValue = 0.0F;
   /**
    * Diagonal offsets indexed by shakeStep % 4: (-1,-1), (1,-1), (1,1), (-1,1).
    */
   private static int[] dirX = new int[]{-1, 1, 1, -1};
   private static int[] dirY = new int[]{-1, -1, 1, 1};
   private static int dragDelta = 0;
   private static boolean dragging = false;
   /**
    * Stays true from a press until net travel exceeds 12 pixels; a release while it is still true
    * counts as a tap.
    */
   private static boolean tapPending = false;
   private static int dragTotal = 0;
   private static int lastX = 0;
   private static int prevX = 0;
   private static int lastY = 0;
   private static int prevY = 0;
   private static int idleTicks = 0;
   /**
    * history holds up to ten recent drag deltas, oldest first, with historyCount entries valid.
    */
   public static int historyCount = 0;
   public static int smoothedValue = 0;
   public static int[] history = new int[10];

   public static double toRadians(double degrees) {
      return Math.PI * degrees / 180.0D;
   }

   public static void requestRedraw() {
      GameState.redrawPending = true;
   }

   /**
    * When a redraw is pending, draws sprite 20 at x 240 in 25 rows 32 pixels apart (y 0 to 768) on
    * layer 5. It then clears the flag, so the strip repeats only after another request.
    */
   public static void drawRedrawTiles() {
      if(GameState.redrawPending) {
         for(int i = 0; i < 25; ++i) {
            Engine.graphics.drawSprite(20, 240, i * 32, 5);
         }

         GameState.redrawPending = false;
      }
   }

   /**
    * Returns a signed step that moves current toward target by at most step, shortened so it lands
    * exactly. Current 5, target 0, step 1 gives -1; current 0.5 gives -0.5; current equal to
    * target gives 0.
    */
   public static double clampStep(double current, double target, double step) {
      if(current > target) {
         if(current - target < step) {
            step = -(current - target);
         } else {
            step = -step;
         }
      } else if(target - current < step) {
         step = target - current;
      }

      return step;
   }

   /**
    * The offset is cleared on every call, so it is nonzero only on frames where shakeTimer passes
    * 3. On such a frame, shakeStep drops by scale and picks the next diagonal, doubled to 2
    * pixels.
    */
   public static void updateShake() {
      GameState.shakeX = 0;
      GameState.shakeY = 0;
      if(GameState.shakeStep > 0) {
         GameState.shakeTimer += scaleInt(1);
         if(GameState.shakeTimer > 3) {
            GameState.shakeTimer = 0;
            GameState.shakeStep -= scaleInt(1);
            if(GameState.shakeStep < 0) {
               GameState.shakeStep = 0;
            }

            GameState.shakeX = dirX[GameState.shakeStep % 4] * 2;
            GameState.shakeY = dirY[GameState.shakeStep % 4] * 2;
         }
      }

   }

   /**
    * Restarts at 15 steps only when fewer than 10 remain, so repeated calls early in a shake do
    * not lengthen it.
    */
   public static void startShake() {
      if(GameState.shakeStep < 10) {
         GameState.shakeStep = 15;
      }

   }

   public static float scaleByUnit(float value) {
      return scale * value;
   }

   /**
    * Truncates toward zero: with scale 2 an input of 1 gives 2, and with scale 0 every input gives
    * 0.
    */
   public static int scaleInt(int value) {
      return (int)(scale * value);
   }

   public static void updateFrameTiming() {
      // keep the frame delta between 1/60 and 1/30 of a second
      float dt = FrameTimer.getDelta();
      if(dt > 0.0333F) {
         FrameTimer.setDelta(0.0333F);
      }

      if(dt < 0.0167F) {
         FrameTimer.setDelta(0.0167F);
      }

      // Adds this frame's delta in 1/60 s units and keeps the fraction. At the 0.0167 floor, each
      // frame adds exactly 1, so scale is 1. At the 0.0333 cap, each frame adds about 1.99, so
      // scale is 1 once and then mostly 2.
      pendingUnits += 1.0F * FrameTimer.getDelta() / 0.0167F;
      scale = (int)pendingUnits;
      pendingUnits -= scale;
      GameState.tickCount = (int)(GameState.tickCount + scale);
   }

   /**
    * Triangle wave: with wavePhase % period equal to 0 the value is 1, and at half it is 1 - half.
    * With period 2 it sweeps between 0 and 1.
    */
   public static void updateWave(float period, float speed) {
      float half = period / 2.0F;
      wavePhase += scaleByUnit(speed);
      waveValue = Math.abs(wavePhase % period - half) - half + 1.0F;
   }

   public static float getWaveValue() {
      return waveValue;
   }

   /**
    * Saves the old mode and zeroes tickCount so scene timers start fresh. Modes 5 and 14 call
    * gems.addGem with 63 and 69, mode 10 starts the result screen, and mode 11 initialises the
    * bonus panel. Other ids only switch.
    */
   public static void setScene(int id) {
      GameState.prevMode = GameState.mode;
      GameState.mode = id;
      GameState.tickCount = 0;
      switch(GameState.mode) {
      case 5:
         GameEngine.gems.addGem(40, 63, 0);
         return;
      case 10:
         ResultScreen.start();
         return;
      case 11:
         BonusPanel.init();
         return;
      case 14:
         GameEngine.gems.addGem(40, 69, 0);
         return;
      default:
         return;
      }
   }

   public static void setNextScreen(int screen) {
      GameState.tickCount = 0;
      GameState.nextScreen = screen;
   }

   /**
    * Draws from 0 to 2*bound - 1 and folds it with % bound into 0 to bound - 1. A bound of 0 or
    * below returns 0 without drawing.
    */
   public static int randomBelow(int bound) {
      return bound <= 0?0:MathUtil.random.nextInt(bound * 2) % bound;
   }

   public static int randomInt(int bound) {
      return MathUtil.random.nextInt(bound);
   }

   public static float randomFloat(float max) {
      return MathUtil.random.nextFloat() * max;
   }

   /**
    * Per-frame increment for counting a gap up: 0 when high is not above low, 1 up to 10, 2 above
    * 10, 12 above 100, 112 above 1000, 1112 above 10000 and 11112 above 100000. The result is then
    * scaled. A gap of 50000 gives 1112 at scale 1.
    */
   public static int countUpStep(int low, int high) {
      int count = 1;
      if(high - low < 1) {
         count = 0;
      }

      if(high - low > 10) {
         ++count;
      }

      if(high - low > 100) {
         count += 10;
      }

      if(high - low > 1000) {
         count += 100;
      }

      if(high - low > 10000) {
         count += 1000;
      }

      if(high - low > 100000) {
         count += 10000;
      }

      return scaleInt(count);
   }

   // align: 1 = number starts at x, 2 = number ends at x, 5 = number centred on x
   public static int drawNumber(int number, int x, int y, int spacing, int minWidth, int align, int[] digitIds, int layer) {
      // Only the magnitude is drawn, so the sign of number is dropped. The return value is the x
      // of the ones digit for aligns 1, 2 and 5, and 0 otherwise.
      int value = Math.abs(number);
      int width = countDigits(value);
      if(width < minWidth) {
         width = minWidth;
      }

      // Index of the leftmost slot. For align 1, x moves to the ones digit: 123 at x 100 with
      // spacing 10 puts digits at 120, 110 and 100.
      int offset = width - 1;
      int result = 0;
      int pos;
      switch(align) {
      case 1:
         x += offset * spacing;

         // Draws at most 8 digits from right to left. Drawing stops once the quotient is 0, unless
         // minWidth still asks for leading zeros. Value 0 with minWidth 1 draws a single 0, and
         // 123 with minWidth 5 draws 00123.
         for(pos = 0; pos < 8; ++pos) {
            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * spacing, y, layer);
            }
         }

         result = x;
         break;
      case 2:
         pos = 0;

         // The ones digit sits at x and higher digits step left. result keeps the unshifted x, and
         // control then falls into the break shared with aligns 3 and 4.
         while(true) {
            result = x;
            if(pos >= 8) {
               break;
            }

            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * spacing, y, layer);
            }

            ++pos;
         }
      case 3:
      case 4:
      default:
         break;
      case 5:
         // Integer division centres the number: 2 digits, spacing 13, x 240 moves x to 246,
         // putting digits at 246 and 233.
         x += offset * spacing / 2;

         for(pos = 0; pos < 8; ++pos) {
            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * spacing, y, layer);
            }
         }

         result = x;
      }

      return result;
   }

   /**
    * Float counterpart of drawNumber. Each digit is drawn with the given alpha and uniform size,
    * so the stride is spacing * size. signFrame is drawn on every call, positive numbers included.
    */
   public static void drawNumberScaled(int number, float x, float y, int spacing, int minWidth, int align, int[] digitIds, int layer, float alpha, float size, int signFrame) {
      int value = Math.abs(number);
      int width = countDigits(value);
      if(width < minWidth) {
         width = minWidth;
      }

      int offset = width - 1;
      float stride = spacing * size;
      int pos;
      switch(align) {
      case 1:
         x += offset * stride;

         for(pos = 0; pos < 8; ++pos) {
            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * stride, y, layer, 1.0F, 1.0F, 1.0F, alpha, size, size, 0.0F, false, false);
            }
         }
         break;
      case 2:
         for(pos = 0; pos < 8; ++pos) {
            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * stride, y, layer, 1.0F, 1.0F, 1.0F, alpha, size, size, 0.0F, false, false);
            }
         }
         break;
      case 3:
      case 4:
      default:
         // No digits are drawn here and pos stays 0, so the sign frame lands one stride left of x.
         // For the other aligns, 3 digits at stride 20 put it at the ones digit's x minus 60.
         pos = 0;
         break;
      case 5:
         x += offset * stride / 2.0F;

         for(pos = 0; pos < 8; ++pos) {
            if(value != 0 || pos < minWidth) {
               int digit = value % 10;
               value /= 10;
               Engine.graphics.drawSprite(digitIds[digit], x - pos * stride, y, layer, 1.0F, 1.0F, 1.0F, alpha, size, size, 0.0F, false, false);
            }
         }
      }

      // the sign frame goes one slot past the last digit position, offset (the loops leave pos at 8)
      int signIdx = Math.min(pos, offset);
      Engine.graphics.drawSprite(signFrame, x - (signIdx + 1) * stride, y, layer, 1.0F, 1.0F, 1.0F, alpha, size, size, 0.0F, false, false);
   }

   /**
    * The do-while counts at least one digit, so 0 gives 1 and 12345 gives 5.
    */
   public static int countDigits(int value) {
      int count = 0;
      int n = Math.abs(value);

      do {
         ++count;
         n /= 10;
      } while(n != 0);

      return count;
   }

   /**
    * dragTotal and idleTicks are left as they are; the next press zeroes dragTotal.
    */
   public static void resetInput() {
      lastX = 0;
      prevX = 0;
      lastY = 0;
      prevY = 0;
      dragDelta = 0;
      dragging = false;
      historyCount = 0;
      smoothedValue = 0;
      tapPending = false;
   }

   /**
    * Flag A starts a drag: it records the start, clears the history and marks a possible tap. Flag
    * B moves it and sets dragDelta. Flag C ends it, either zeroing momentum for a tap or averaging
    * the history into smoothedValue. All three may be seen in one frame and are handled in that
    * order.
    */
   public static boolean updateDragY() {
      dragDelta = 0;
      if(InputBuffer.peekFlagA()) {
         lastY = InputBuffer.peekValueA2();
         dragging = true;
         prevY = lastY;
         historyCount = 0;
         smoothedValue = 0;
         dragTotal = 0;
         tapPending = true;
      }

      if(InputBuffer.peekFlagB()) {
         lastY = InputBuffer.peekValueB2();
         dragging = true;
         // Positive when the pointer moves toward smaller y.
         dragDelta = prevY - lastY;
         dragTotal += dragDelta;
         // Net travel counts, so moving 8 one way and 8 back totals 0 and still counts as a tap.
         // Once the total passes 12, the tap is lost until the next press.
         if(Math.abs(dragTotal) > 12) {
            tapPending = false;
         }
      }

      if(InputBuffer.peekFlagC()) {
         if(tapPending) {
            smoothedValue = 0;
         } else {
            recalcSmoothed();
         }

         dragging = false;
      }

      // Carrying lastY into prevY makes the next frame's delta relative to this frame's position.
      prevY = lastY;
      return dragging;
   }

   /**
    * Same as updateDragY but on the other axis; both share the drag state, so only one should run
    * per frame.
    */
   public static boolean updateDragX() {
      dragDelta = 0;
      if(InputBuffer.peekFlagA()) {
         lastX = InputBuffer.peekValueA1();
         dragging = true;
         prevX = lastX;
         historyCount = 0;
         smoothedValue = 0;
         dragTotal = 0;
         tapPending = true;
      }

      if(InputBuffer.peekFlagB()) {
         lastX = InputBuffer.peekValueB1();
         dragging = true;
         // Positive when the pointer moves toward smaller x.
         dragDelta = prevX - lastX;
         dragTotal += dragDelta;
         if(Math.abs(dragTotal) > 12) {
            tapPending = false;
         }
      }

      if(InputBuffer.peekFlagC()) {
         if(tapPending) {
            smoothedValue = 0;
         } else {
            recalcSmoothed();
         }

         dragging = false;
      }

      prevX = lastX;
      return dragging;
   }

   /**
    * Call after updateDragX or updateDragY in the same frame. While dragging, it logs this frame's
    * delta and returns it, or 0 while the drag still counts as a tap. After release it returns
    * smoothedValue, which moves one unit toward 0 each time idleTicks reaches 8. A value of 3
    * therefore reaches 0 after 24 steps.
    */
   public static int getSmoothedDelta() {
      int result = 0;
      if(dragging) {
         pushHistory(dragDelta);
         if(tapPending) {
            result = 0;
         } else {
            result = dragDelta;
         }
      } else {
         idleTicks += scaleInt(1);
         if(idleTicks >= 8) {
            idleTicks = 0;
            smoothedValue = (int)(smoothedValue + clampStep(smoothedValue, 0.0D, 1.0D));
         }

         result = smoothedValue;
      }

      return result;
   }

   /**
    * Averages the logged deltas: history 4, 6, 2 gives 12 / 3 = 4. An empty history gives 0.
    */
   private static void recalcSmoothed() {
      int sum = 0;

      for(int i = 0; i < historyCount; ++i) {
         sum += history[i];
      }

      // Integer division, so an average of 7/2 gives 3.
      if(historyCount != 0 && sum != 0) {
         smoothedValue = sum / historyCount;
      } else {
         smoothedValue = 0;
      }

   }

   /**
    * When full, entries 1 to 9 shift down, dropping the oldest, and the new value goes into index
    * 9.
    */
   public static void pushHistory(int value) {
      if(historyCount >= 10) {
         for(int i = 0; i < 9; ++i) {
            history[i] = history[i + 1];
         }

         historyCount = 9;
      }

      history[historyCount] = value;
      ++historyCount;
   }

   public static boolean isDragging() {
      return dragging;
   }

   /**
    * True only on a frame with flag C set, when the drag never moved more than 12 net pixels.
    */
   public static boolean isTapConfirmed() {
      return InputBuffer.peekFlagC() && tapPending;
   }

   /**
    * GameData.musicEnabled holds the state from before the flip. Turning music on also starts the
    * background track, and turning it off stops the track before disabling music.
    */
   public static void toggleMusic() {
      GameData.musicEnabled = Engine.audio.isMusicOn();
      if(!GameData.musicEnabled) {
         Engine.audio.setMusicOn(true);
         SoundManager.playBgm(true);
      } else {
         Engine.audio.stopMusic(0);
         Engine.audio.setMusicOn(false);
      }

   }

   /**
    * As with music, GameData.soundEnabled holds the state from before the flip. Turning sound on
    * plays sound 3 through the newly enabled output.
    */
   public static void toggleSound() {
      GameData.soundEnabled = Engine.audio.isSoundOn();
      if(!GameData.soundEnabled) {
         Engine.audio.setSoundOn(true);
         SoundManager.queue(3);
      } else {
         Engine.audio.setSoundOn(false);
      }

   }

   /**
    * Refreshes GameData.musicEnabled from the engine, then passes frame 414 when music is on and
    * 417 when off; the other arguments are the same.
    */
   public static void drawMusicToggle(int x, int y, int layer, boolean active) {
      GameData.musicEnabled = Engine.audio.isMusicOn();
      if(GameData.musicEnabled) {
         PulseMarker.drawPulseAndTrigger(8, 414, 418, x, y, layer, active);
      } else {
         PulseMarker.drawPulseAndTrigger(8, 417, 418, x, y, layer, active);
      }

   }

   public static void drawSoundToggle(int x, int y, int layer, boolean active) {
      GameData.soundEnabled = Engine.audio.isSoundOn();
      if(GameData.soundEnabled) {
         PulseMarker.drawPulseAndTrigger(7, 413, 418, x, y, layer, active);
      } else {
         PulseMarker.drawPulseAndTrigger(7, 416, 418, x, y, layer, active);
      }

   }

   /**
    * Hit test reads the pressed position as A1 for x and A2 for y.
    */
   public static boolean isPointerInButton(int frameId, int x, int y) {
      boolean result = false;
      if(InputBuffer.peekFlagA()) {
         int px = InputBuffer.peekValueA1();
         int py = InputBuffer.peekValueA2();
         result = Engine.graphics.hitTest(px, py, 2, 2, 2, 2, x, y, frameId);
      }

      return result;
   }

   /**
    * Same test using the position reported with flag C.
    */
   public static boolean isPointerReleasedInButton(int frameId, int x, int y) {
      boolean result = false;
      if(InputBuffer.peekFlagC()) {
         int px = InputBuffer.peekValueC1();
         int py = InputBuffer.peekValueC2();
         result = Engine.graphics.hitTest(px, py, 2, 2, 2, 2, x, y, frameId);
      }

      return result;
   }

   /**
    * Records rating answer 1 and saves before leaving. It then opens the market: store page for
    * this app's own package name.
    */
   public static void openRatingPage() {
      GameData.setRatingAnswer(1);
      GameData.save();
      Activity activity = Engine.context;
      Uri uri = Uri.parse("market://details?id=" + activity.getApplication().getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // Without FLAG_ACTIVITY_NEW_TASK the store activity would join this app's task. If no
      // installed app handles market: links, startActivity throws ActivityNotFoundException to the
      // caller.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }

   /**
    * Opens a fixed store listing by package id, using the same intent setup as openRatingPage but
    * recording nothing.
    */
   public static void openJewelsLegendPage() {
      Uri uri = Uri.parse("market://details?id=com.game.JewelsLegend");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Activity activity = Engine.context;
      activity.startActivity(intent);
   }

   public static void openJewelsStarPage() {
      Uri uri = Uri.parse("market://details?id=com.game.JewelsStar");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Activity activity = Engine.context;
      activity.startActivity(intent);
   }
}
