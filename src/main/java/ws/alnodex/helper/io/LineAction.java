package ws.alnodex.helper.io;

/**
 * An action that {@link FileHelper#performActionOnEveryLine(String, LineAction)} performs on each line of a
 * file. An action can stop the loop with {@link #breakLineLoop()}.
 * 
 */
public abstract class LineAction {

    /**
     * Set once and never reset, so an action that broke stops any later loop it is passed to at
     * once.
     */
    private boolean lineLoopBroken;

    /**
     * Performed on each line of the file, in order.
     * 
     * @param line The line, without its line terminator
     * @param lineNumber The number of the line, counted from 1
     */
    public abstract void performAction(String line, int lineNumber);

    /**
     * Stops the line loop after the current line: no further lines are read.
     */
    public void breakLineLoop() {
        lineLoopBroken = true;
    }

    /**
     * Package-private: only the loop in FileHelper reads it.
     */
    boolean isLineLoopBroken() {
        return lineLoopBroken;
    }
}
