package b1.mobile.print;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import app.mobile.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Writes a ticket to a Bluetooth LE printer: text, control sequences and a picture are sent to the
 * printer's write characteristic in pieces a BLE write can carry. Columns are padded to the
 * printer's line of LINE_WIDTH characters.
 */
public class TicketWriter {

    /** Characters on one printed line (58 mm paper). */
    public static final int LINE_WIDTH = 32;
    /** Bytes in one BLE write (the default ATT payload). */
    static final int CHUNK_SIZE = 20;
    /** Dots across the printable width. */
    static final int MAX_IMAGE_WIDTH = 384;
    static final int RETRIES = 20;
    static final long RETRY_PAUSE_MS = 10;

    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;
    private final Charset charset = Charset.forName("UTF-8");

    public TicketWriter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    /** Sends the bytes, CHUNK_SIZE at a time; false when the printer refused a piece. */
    public boolean writeBytes(byte[] bytes) {
        if (gatt == null || characteristic == null || bytes == null) {
            return false;
        }
        for (int start = 0; start < bytes.length; start += CHUNK_SIZE) {
            int end = Math.min(bytes.length, start + CHUNK_SIZE);
            byte[] chunk = new byte[end - start];
            System.arraycopy(bytes, start, chunk, 0, chunk.length);
            if (!writeChunk(chunk)) {
                AppLogger.warn("printer refused %d bytes", chunk.length);
                return false;
            }
        }
        return true;
    }

    /** A busy link refuses a write; it is tried again a few times, a little later. */
    private boolean writeChunk(byte[] chunk) {
        for (int attempt = 0; attempt < RETRIES; attempt++) {
            if (writeOnce(chunk)) {
                return true;
            }
            try {
                Thread.sleep(RETRY_PAUSE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean writeOnce(byte[] chunk) {
        if (Build.VERSION.SDK_INT >= 33) {
            return gatt.writeCharacteristic(characteristic, chunk, characteristic.getWriteType()) == 0;
        }
        characteristic.setValue(chunk);
        return gatt.writeCharacteristic(characteristic);
    }

    public boolean writeText(String text) {
        return writeBytes((text == null ? "" : text).getBytes(charset));
    }

    /** The left text at the line's start, the right text at its end, then a line feed. */
    public boolean writeTwoColumns(String left, String right) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        int gap = LINE_WIDTH - left.length() - right.length();
        StringBuilder line = new StringBuilder(left);
        if (gap < 1) {
            // Too long for one line: the right text goes on its own line, at the end.
            line.append('\n');
            gap = Math.max(0, LINE_WIDTH - right.length());
        }
        appendSpaces(line, gap);
        line.append(right).append('\n');
        return writeText(line.toString());
    }

    /** Three texts at the start, the middle and the end of the line, then a line feed. */
    public boolean writeThreeColumns(String left, String middle, String right) {
        left = left == null ? "" : left;
        middle = middle == null ? "" : middle;
        right = right == null ? "" : right;
        StringBuilder line = new StringBuilder(left);
        int middleStart = Math.max(left.length() + 1, (LINE_WIDTH - middle.length()) / 2);
        appendSpaces(line, middleStart - line.length());
        line.append(middle);
        int gap = LINE_WIDTH - line.length() - right.length();
        if (gap < 1) {
            line.append('\n');
            gap = Math.max(0, LINE_WIDTH - right.length());
        }
        appendSpaces(line, gap);
        line.append(right).append('\n');
        return writeText(line.toString());
    }

    private static void appendSpaces(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
    }

    /** Prints the picture in black and white as a raster image, scaled down to the paper width. */
    public boolean writeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        Bitmap image = bitmap;
        if (image.getWidth() > MAX_IMAGE_WIDTH) {
            int height = Math.max(1, image.getHeight() * MAX_IMAGE_WIDTH / image.getWidth());
            image = Bitmap.createScaledBitmap(bitmap, MAX_IMAGE_WIDTH, height, false);
        }
        return writeBytes(toRaster(image));
    }

    /** GS v 0 with one bit per dot, a dot printed where the pixel is dark. */
    static byte[] toRaster(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int widthBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PrintCommands.RASTER_IMAGE, 0, PrintCommands.RASTER_IMAGE.length);
        out.write(widthBytes & 0xFF);
        out.write((widthBytes >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < widthBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < width && isDark(image.getPixel(x, y))) {
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
