/*
 * Callback a Sprite invokes on each active update and on forwarded touches.
 */
package com.game.DragonGem.enemy;

import android.view.MotionEvent;

public interface SpriteListener {

    void update(float delta);
    void onTouch(MotionEvent event);

}
