package com.game.DragonGem.board;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.tables.GameState;
import com.dalretec.gbd.Engine;

/**
 * Finds a swap that would form a 3-match and draws an animated marker between the two cells once
 * the timer reaches hintMax.
 */
public class Hint {

    // Grid dimensions
    private int rows;
    private int cols;

    // Active hint position (screen coordinates and rotation angle)
    private int drawX;
    private int drawY;
    private float angle;

    // Timer with the delay before searching and the delay before drawing the hint
    private int timer;
    private final int hintDelay;
    private final int hintMax;

    // Direct reference to the owning game board
    Board board;

    // Whether a valid hint move has been found
    boolean placed;

    // Whether each neighbor cell is locked or outside the grid
    private boolean leftBlocked;
    private boolean rightBlocked;
    private boolean upBlocked;
    private boolean downBlocked;

    // Types of the immediately adjacent neighbor cells
    private int leftType;
    private int rightType;
    private int upType;
    private int downType;

    // Types of the cells one step further in each direction
    private int leftFarType;
    private int rightFarType;
    private int upFarType;
    private int downFarType;

    // Sprite frame IDs cycled during hint animation
    private static final int[] frameIds = new int[]{358, 359, 360, 361, 360, 359};

    /**
     * These are timer thresholds in scaled ticks. Searching is allowed from 60, and the marker is
     * drawn from 300.
     */
    public Hint(Board board) {
        this.hintDelay = 60;
        this.hintMax = 300;
        this.board = board;
    }

    // Computes the midpoint position between two cells and sets the hint rotation angle.
    // If both cells share a row the angle is 0, otherwise 90.
    private void setTarget(int sourceRow, int sourceCol, int destRow, int destCol) {
        this.placed = true;
        // Example: cells whose columnX values are 100 and 140 give drawX = 120. The integer
        // average truncates.
        this.drawX = (Board.columnX(sourceCol) + Board.columnX(destCol)) / 2;
        this.drawY = (Board.rowY(sourceRow) + Board.rowY(destRow)) / 2;
        if(sourceRow == destRow) {
            this.angle = 0.0f;
        }
        else {
            this.angle = 90.0f;
        }

    }

    // Checks all directional swaps for (srcRow, srcCol) and sets a hint if a valid match can be formed.
    // Returns true if a hint target was found.
    private boolean checkSwap(int srcRow, int srcCol) {
        boolean hasMove;
        int type = this.typeAt(srcRow, srcCol);
        boolean blocked = this.board.cellFlags.isLocked(srcRow, srcCol);
        if(type != -1 && !blocked) {
            this.leftBlocked = this.isBlocked(srcRow, srcCol - 1);
            this.rightBlocked = this.isBlocked(srcRow, srcCol + 1);
            this.upBlocked = this.isBlocked(srcRow - 1, srcCol);
            this.downBlocked = this.isBlocked(srcRow + 1, srcCol);
            this.leftType = this.typeAt(srcRow, srcCol - 1);
            this.rightType = this.typeAt(srcRow, srcCol + 1);
            this.upType = this.typeAt(srcRow - 1, srcCol);
            this.downType = this.typeAt(srcRow + 1, srcCol);
            this.leftFarType = this.typeAt(srcRow, srcCol - 2);
            this.rightFarType = this.typeAt(srcRow, srcCol + 2);
            this.upFarType = this.typeAt(srcRow - 2, srcCol);
            this.downFarType = this.typeAt(srcRow + 2, srcCol);

            // Special case: a gem of type 7 may be swapped with
            // the first available neighbor
            if(type == 7) {
                if(this.leftType != -1 && !this.leftBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                    return true;
                }
                else if(this.rightType != -1 && !this.rightBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                    return true;
                }
                else if(this.upType != -1 && !this.upBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                    return true;
                }
                else if(this.downType != -1 && !this.downBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                    return true;
                }
            }

            hasMove = false;

            // Both neighbors on one axis match a neighbor on the other axis:
            // swapping with that neighbor completes a 3-match.
            if(this.leftType != -1 && this.leftType == this.rightType && this.leftType == this.upType && !this.upBlocked) {
                this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                hasMove = true;
            }
            else if(this.leftType != -1 && this.leftType == this.rightType && this.leftType == this.downType && !this.downBlocked) {
                this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                hasMove = true;
            }
            else if(this.upType != -1 && this.upType == this.downType && this.upType == this.leftType && !this.leftBlocked) {
                this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                hasMove = true;
            }
            else if(this.upType != -1 && this.upType == this.downType && this.upType == this.rightType && !this.rightBlocked) {
                this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                hasMove = true;
            }
            else {
                // A neighbor and the cell behind it match another neighbor:
                // swapping with that other neighbor completes a 3-match.
                if(this.leftType == this.leftFarType && this.leftType != -1) {
                    if(this.leftType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                        return true;
                    }
                    else if(this.leftType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        return true;
                    }
                    else if(this.leftType == this.downType && !this.downBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                }

                if(this.rightType == this.rightFarType && this.rightType != -1) {
                    if(this.rightType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        return true;
                    }
                    else if(this.rightType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        return true;
                    }
                    else if(this.rightType == this.downType && !this.downBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                }

                if(this.upType == this.upFarType && this.upType != -1) {
                    if(this.upType == this.downType && !this.downBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                    else if(this.upType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        return true;
                    }
                    else if(this.upType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                        return true;
                    }
                }

                if(this.downType == this.downFarType && this.downType != -1) {
                    if(this.downType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        hasMove = true;
                    }
                    else if(this.downType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        hasMove = true;
                    }
                    else if(this.downType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                        hasMove = true;
                    }
                }
            }

            // The pair checks set hasMove, but the first three far-cell checks return early. Both
            // paths report success.
            return hasMove;
        }

        return false;
    }

    // Resets the hint unless the board has tiles, is neither quiet nor stopped,
    // and every tile present is in state 1.
    private void hintIfStuck() {
        if(this.board.hasTiles && !Board.quiet && !Board.stopped) {
            int row = 0;
            for(; row < this.rows; ++row) {
                int col = 0;
                while(true) {
                    if(col < this.cols) {
                        if(Board.tiles[row][col] == null || Board.tiles[row][col].state == 1) {
                            ++col;
                            continue;
                        }
                        else {
                            this.reset();
                            return;
                        }
                    }

                    break;
                }
            }
            
            return;
        }

        this.reset();
    }

    // When no hint is placed, the timer has reached hintDelay, no move exists
    // and the game mode is 6, notifies the engine.
    private void maybeShowHint() {
        // The event fires only in mode 6 when the whole board has no valid swap. hasMove also
        // places a hint as a side effect.
        if(!this.placed && this.timer >= this.hintDelay && !this.hasMove() && GameState.mode == 6) {
            GameEngine.gems.addGem(40, 56, 0);
        }

    }

    private boolean hasMove() {
        int row;
        boolean hasMove = false;
        // A random start point with wrap-around indexing gives a varied hint when several moves
        // exist. Example: with cols = 8 and startCol = 5, the scan visits 5, 6, 7, 0 … 4.
        int startRow = GameLogic.randomBelow(this.rows);
        int startCol = GameLogic.randomBelow(this.cols);
        for(row = 0; row < this.rows; ++row) {
            int col;
            for(col = 0; col < this.cols; ++col) {
                if(this.checkSwap((row + startRow) % this.rows, (col + startCol) % this.cols)) {
                    hasMove = true;
                    break;
                }
            }

            if(hasMove) {
                break;
            }
        }

        return hasMove;
    }

    private void drawHint() {
        if(this.placed && this.timer >= this.hintMax) {
            // Every 3 ticks the frame steps through 6 entries, so the ping-pong cycle of sprites
            // 358→361→358 repeats every 18 ticks.
            int frame = GameState.tickCount / 3 % 6;
            Engine.graphics.drawSprite(frameIds[frame], this.drawX, this.drawY, 3, 1f, 1f, 1f, 1f, 1f, 1f, this.angle, false, false);
        }

    }

    // Returns the type of the gem at the given position on the hint grid.
    // Returns -1 if the board reports no gem there or the gem is not in state 1.
    public int typeAt(int tileRow, int tileCol) {
        int type;
        if((this.board.typeAt(tileRow, tileCol, true, false) != -1) && (Board.tiles[tileRow][tileCol].state == 1)) {
            type = Board.tiles[tileRow][tileCol].kind;
        }
        else {
            type = -1;
        }

        return type;
    }

    // Resets the hint: clears the placed flag, resets draw state, and restarts the timer.
    public void reset() {
        this.rows = Board.rows;
        this.cols = Board.columns;
        this.placed = false;
        this.drawX = 0;
        this.drawY = 0;
        this.angle = 0f;
        this.timer = 0;
    }

    public void update() {
        this.hintIfStuck();
        this.maybeShowHint();
        this.drawHint();
        // The timer is capped at hintMax, so it cannot grow without bound while no hint is shown.
        if(this.timer < this.hintMax) {
            this.timer += GameLogic.scaleInt(1);
        }
    }

    // Returns true if the cell at (tileRow, tileCol) is outside the grid or locked.
    public boolean isBlocked(int tileRow, int tileCol) {
        boolean blocked;
        if(tileRow < 0 || (tileRow >= this.rows) || tileCol < 0 || tileCol >= this.cols) {
            blocked = true;
        }
        else {
            blocked = this.board.cellFlags.isLocked(tileRow, tileCol);
        }

        return blocked;
    }

    // Sets the timer to hintMax,
    // then searches for a move if none is placed yet.
    public void start() {
        this.timer = this.hintMax;
        if(!this.placed) {
            this.hasMove();
        }
    }
}
