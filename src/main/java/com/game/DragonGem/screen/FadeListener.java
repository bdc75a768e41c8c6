/*
 * Records in GameState which fade just finished, always setting fadeInDone and fadeOutDone to
 * opposite values. Screens poll these flags each frame instead of receiving calls.
 */
package com.game.DragonGem.screen;

import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionListener;

class FadeListener implements TransitionListener {
   final ScreenManager screenManager;

   FadeListener(ScreenManager manager) {
      this.screenManager = manager;
   }

   @Override
   public void onFadeInFinished() {
      GameState.fadeInDone = true;
      GameState.fadeOutDone = false;
   }

   @Override
   public void onFadeOutFinished() {
      GameState.fadeOutDone = true;
      GameState.fadeInDone = false;
      // Layers 0 and 1 are emptied while the screen is black.
      Engine.graphics.clearLayer(0);
      Engine.graphics.clearLayer(1);
   }
}
