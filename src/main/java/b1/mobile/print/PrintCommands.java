package b1.mobile.print;

/**
 * The printer commands (ESC/POS, as the Bluetooth receipt printers take them) that PrinterService
 * writes between its text.
 */
public final class PrintCommands {

    /**
     * Prints the buffer and moves to the next line.
     */
    public static final byte[] LINE_FEED = {0x0A};
    /**
     * ESC a 0: the following lines are left aligned.
     */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    /**
     * ESC a 1: the following lines are centered.
     */
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    /**
     * ESC ! 0: back to the normal character style (no bold, double height or width).
     */
    public static final byte[] STYLE_RESET = {0x1B, 0x21, 0x00};

    private PrintCommands() {
    }
}
