package b1.mobile.print;

/**
 * The printer's control sequences (ESC/POS, as receipt printers read them).
 */
public final class PrintCommands {

    private PrintCommands() {
    }

    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

    public static final byte[] LINE_FEED = {0x0A};
    /** ESC a n: justification, 0 left, 1 centre. */
    public static final byte[] ALIGN_LEFT = {ESC, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {ESC, 0x61, 0x01};
    /** ESC @: back to the printer's initial settings. */
    public static final byte[] STYLE_RESET = {ESC, 0x40};
    /** GS v 0 m: a raster bit image follows (width in bytes and height, low byte first). */
    public static final byte[] RASTER_IMAGE = {GS, 0x76, 0x30, 0x00};
}
