/*
 * Finds runs of three or more same-kind gems, walking every row and then every column, and marks
 * run cells in the tiles' flag bits, adding special bits where runs cross and on runs of four or
 * more. One cursor and one set of per-run fields are shared by scanBoard, the recursive matchFrom
 * and the advance and retreat steppers, with phase choosing the direction. After each run,
 * playResult reports its length to the board.
 */
package com.game.DragonGem.board;

public class Cascade {

    /**
     * Scan cursor. Advance and retreat move it during recursion, and scanBoard resumes stepping
     * from wherever the last run left it.
     */
    private int row;
    private int col;
    private int matchType;
    /**
     * Run length so far. Because it is a field, every matchFrom frame sees the run's final total
     * once the deeper calls return.
     */
    private int matchCount;
    /**
     * 5 walks along a row (col grows) and 6 walks down a column (row grows); markGem, markCell,
     * advance and retreat all branch on it.
     */
    private int phase;
    /**
     * Run-wide bits: 6 once any gem in the run already carries the other direction's bit, and 32
     * once any gem carries tile flag 32.
     */
    private int flags;
    private boolean locked;
    // Direct reference to the owning game board
    Board board;

    public Cascade(Board board) {
        this.board = board;
    }

    /**
     * A crossing run adds a drop delay of 2 and skips registerClick. Otherwise runs under 3 do
     * nothing, 3 only registers a click, 4 also adds 1 and 5 or more also add 2.
     */
    private void playResult(int count, boolean isLocked) {
        if(isLocked) {
            Board.addDropDelay(2);
        }
        else if(count >= 3) {
            this.board.registerClick();
            if(count == 4) {
                Board.addDropDelay(1);
            }

            if(count >= 5) {
                Board.addDropDelay(2);
            }
        }

    }

    private void scanBoard() {
        this.phase = 5;
        this.row = 0;
        while(this.row < Board.rows) {
            this.col = 0;
            while(this.col < Board.columns) {
                this.flags = 0;
                this.matchCount = 0;
                this.matchType = -1;
                this.locked = false;
                this.matchFrom();
                this.playResult(this.matchCount, this.locked);
                ++this.col;
            }

            ++this.row;
        }

        // The column pass runs after the row pass, so markGem can see flag 2 that this scan's row
        // runs left on the tiles.
        this.phase = 6;
        this.col = 0;
        while(this.col < Board.columns) {
            this.row = 0;
            while(this.row < Board.rows) {
                this.flags = 0;
                this.matchCount = 0;
                this.matchType = -1;
                this.locked = false;
                this.matchFrom();
                this.playResult(this.matchCount, this.locked);
                ++this.row;
            }

            ++this.col;
        }

    }

    /**
     * Folds facts about one gem into the run-wide flags; a gem already in a run of the other
     * direction turns the whole run into a crossing.
     */
    private void markGem(int tileRow, int tileCol) {
        // A gem already marked by the other scan direction means the runs cross
        if((this.phase == 5) && ((Board.tiles[tileRow][tileCol].flags & 4) == 4)) {
            this.flags |= 6;
        }

        if((this.phase == 6) && ((Board.tiles[tileRow][tileCol].flags & 2) == 2)) {
            this.flags |= 6;
        }

        if((Board.tiles[tileRow][tileCol].flags & 32) == 32) {
            this.flags |= 32;
        }

    }

    /**
     * Walks one run recursively. Each frame counts its own cell, steps the cursor and recurses,
     * then marks its own start cell after the deeper frames return, so the whole run is marked as
     * the stack unwinds.
     */
    private void matchFrom() {
        int startRow = this.row;
        int startCol = this.col;
        int startCount = this.matchCount;
        int type = this.matchTypeAt(this.row, this.col);
        if(this.matchType == -1) {
            this.matchType = type;
        }

        if(type != -1) {
            if(this.matchType != type) {
                // Steps back onto the run's last cell so scanBoard's increment lands just past it.
                // Example on a row: cols 0-2 match and col 3 differs, so recursion reaches col 3,
                // retreats to 2, and the next start is col 3.
                this.retreat();
            }
            else if(this.board.stateOf(this.row, this.col) == 1) {
                ++this.matchCount;
                this.markGem(this.row, this.col);
                if(this.advance()) {
                    this.matchFrom();
                }

                if(this.matchCount >= 3) {
                    this.markCell(startRow, startCol);
                    // Only a cell without an active animation step gets a special flag
                    if(Board.tiles[startRow][startCol].animStep == 0) {
                        if((this.flags & 6) == 6) {
                            // The run crosses a run of the other direction at this cell
                            if((Board.tiles[startRow][startCol].flags & 6) == 6) {
                                this.locked = true;
                                Board.tiles[startRow][startCol].flags |= 16;
                            }
                        }
                        else if(this.matchCount == 4) {
                            if((this.flags & 32) == 32) {
                                if((Board.tiles[startRow][startCol].flags & 32) == 32) {
                                    Board.tiles[startRow][startCol].flags |= 8;
                                }
                            }
                            else if(startCount == 0) {
                                Board.tiles[startRow][startCol].flags |= 8;
                            }
                        }
                        else if(this.matchCount >= 5) {
                            if((this.flags & 32) == 32) {
                                if((Board.tiles[startRow][startCol].flags & 32) == 32) {
                                    Board.tiles[startRow][startCol].flags |= 16;
                                }
                            }
                            else if(startCount == 0) {
                                Board.tiles[startRow][startCol].flags |= 16;
                            }
                        }
                    }
                }
            }
        }

    }

    private void markCell(int tileRow, int tileCol) {
        if(this.phase == 5) {
            Board.tiles[tileRow][tileCol].flags |= 2;
        }

        if(this.phase == 6) {
            Board.tiles[tileRow][tileCol].flags |= 4;
        }

    }

    /**
     * Returns false at the last column or row, which ends the recursion without moving the cursor.
     */
    private boolean advance() {
        boolean moved;
        if((this.phase == 5) && (this.col < Board.columns - 1)) {
            ++this.col;
            moved = true;
        }
        else if((this.phase == 6) && (this.row < Board.rows - 1)) {
            ++this.row;
            moved = true;
        }
        else {
            moved = false;
        }

        return moved;
    }

    private boolean retreat() {
        boolean moved;
        if((this.phase == 5) && (this.col >= 1)) {
            --this.col;
            moved = true;
        }
        else if((this.phase == 6) && (this.row >= 1)) {
            --this.row;
            moved = true;
        }
        else {
            moved = false;
        }

        return moved;
    }

    /**
     * Gives -1 where board.typeAt gives -1 or the tile is not in state 1, so such cells neither
     * start nor extend a run.
     */
    public int matchTypeAt(int tileRow, int tileCol) {
        int type;
        if((this.board.typeAt(tileRow, tileCol, true, false) != -1) && (Board.tiles[tileRow][tileCol].state == 1)) {
            type = Board.tiles[tileRow][tileCol].kind;
        }
        else {
            type = -1;
        }

        return type;
    }

    public void run() {
        this.scanBoard();
    }
}
