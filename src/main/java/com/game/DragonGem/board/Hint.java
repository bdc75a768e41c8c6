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
    private int cols;
    private int rows;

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
    private boolean upBlocked;
    private boolean downBlocked;
    private boolean leftBlocked;
    private boolean rightBlocked;

    // Types of the immediately adjacent neighbor cells
    private int upType;
    private int downType;
    private int leftType;
    private int rightType;

    // Types of the cells one step further in each direction
    private int upFarType;
    private int downFarType;
    private int leftFarType;
    private int rightFarType;

    // Sprite frame IDs cycled during hint animation
    private static final int[] frameIds = new int[]{358, 359, 360, 361, 360, 359};

    /**
     * These are timer thresholds in scaled ticks. Searching is allowed from 60, and the marker is
     * drawn from 300.
     */
    public Hint(Board arg2) {
        this.hintDelay = 60;
        this.hintMax = 300;
        this.board = arg2;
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
            this.upBlocked = this.isOpen(srcRow, srcCol - 1);
            this.downBlocked = this.isOpen(srcRow, srcCol + 1);
            this.leftBlocked = this.isOpen(srcRow - 1, srcCol);
            this.rightBlocked = this.isOpen(srcRow + 1, srcCol);
            this.upType = this.typeAt(srcRow, srcCol - 1);
            this.downType = this.typeAt(srcRow, srcCol + 1);
            this.leftType = this.typeAt(srcRow - 1, srcCol);
            this.rightType = this.typeAt(srcRow + 1, srcCol);
            this.upFarType = this.typeAt(srcRow, srcCol - 2);
            this.downFarType = this.typeAt(srcRow, srcCol + 2);
            this.leftFarType = this.typeAt(srcRow - 2, srcCol);
            this.rightFarType = this.typeAt(srcRow + 2, srcCol);

            // Special case: a gem of type 7 may be swapped with
            // the first available neighbor
            if(type == 7) {
                if(this.upType != -1 && !this.upBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                    return true;
                }
                else if(this.downType != -1 && !this.downBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                    return true;
                }
                else if(this.leftType != -1 && !this.leftBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                    return true;
                }
                else if(this.rightType != -1 && !this.rightBlocked) {
                    this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                    return true;
                }
            }

            hasMove = false;

            // Both neighbors on one axis match a neighbor on the other axis:
            // swapping with that neighbor completes a 3-match.
            if(this.upType != -1 && this.upType == this.downType && this.upType == this.leftType && !this.leftBlocked) {
                this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                hasMove = true;
            }
            else if(this.upType != -1 && this.upType == this.downType && this.upType == this.rightType && !this.rightBlocked) {
                this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                hasMove = true;
            }
            else if(this.leftType != -1 && this.leftType == this.rightType && this.leftType == this.upType && !this.upBlocked) {
                this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                hasMove = true;
            }
            else if(this.leftType != -1 && this.leftType == this.rightType && this.leftType == this.downType && !this.downBlocked) {
                this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                hasMove = true;
            }
            else {
                // A neighbor and the cell behind it match another neighbor:
                // swapping with that other neighbor completes a 3-match.
                if(this.upType == this.upFarType && this.upType != -1) {
                    if(this.upType == this.downType && !this.downBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                        return true;
                    }
                    else if(this.upType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        return true;
                    }
                    else if(this.upType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                }

                if(this.downType == this.downFarType && this.downType != -1) {
                    if(this.downType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        return true;
                    }
                    else if(this.downType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        return true;
                    }
                    else if(this.downType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                }

                if(this.leftType == this.leftFarType && this.leftType != -1) {
                    if(this.leftType == this.rightType && !this.rightBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow + 1, srcCol);
                        return true;
                    }
                    else if(this.leftType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        return true;
                    }
                    else if(this.leftType == this.downType && !this.downBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol + 1);
                        return true;
                    }
                }

                if(this.rightType == this.rightFarType && this.rightType != -1) {
                    if(this.rightType == this.leftType && !this.leftBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow - 1, srcCol);
                        hasMove = true;
                    }
                    else if(this.rightType == this.upType && !this.upBlocked) {
                        this.setTarget(srcRow, srcCol, srcRow, srcCol - 1);
                        hasMove = true;
                    }
                    else if(this.rightType == this.downType && !this.downBlocked) {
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
            int col = 0;
            for(; col < this.cols; ++col) {
                int row = 0;
                while(true) {
                    if(row < this.rows) {
                        // Indexing is [col][row] because cols holds Board.rows (see reset), so
                        // this matches tiles[row][col].
                        if(Board.tiles[col][row] == null || Board.tiles[col][row].state == 1) {
                            ++row;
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
        int col;
        boolean hasMove = false;
        // A random start point with wrap-around indexing gives a varied hint when several moves
        // exist. Example: with cols = 8 and startCol = 5, the scan visits 5, 6, 7, 0 … 4.
        int startCol = GameLogic.randomBelow(this.cols);
        int startRow = GameLogic.randomBelow(this.rows);
        for(col = 0; col < this.cols; ++col) {
            int row;
            for(row = 0; row < this.rows; ++row) {
                if(this.checkSwap((col + startCol) % this.cols, (row + startRow) % this.rows)) {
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
        // The names cols and rows are swapped relative to the board. Every grid loop and bounds
        // check here depends on this mapping.
        this.cols = Board.rows;
        this.rows = Board.columns;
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
    public boolean isOpen(int tileRow, int tileCol) {
        boolean open;
        if(tileRow < 0 || (tileRow >= this.cols) || tileCol < 0 || tileCol >= this.rows) {
            open = true;
        }
        else {
            open = this.board.cellFlags.isLocked(tileRow, tileCol);
        }

        return open;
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
