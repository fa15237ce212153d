package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader {

    private DataInputStream input = null;
    private InputStream in = null;

    // ---------------------------
    // Public Interface
    // --------------------------------

    public ResourceReader(String path) {
        in = getClass().getResourceAsStream(path);
        input = new DataInputStream(in);

    }

    public final void close() throws IOException {
        input.close();
    }

    /**
     * Reads the stream to its end, since available() and a single read call may return only part
     * of it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public final String readText() throws IOException {
        // Skips three bytes assumed to be a UTF-8 byte order mark; a file without one loses its
        // first three bytes.
        input.read();
        input.read();
        input.read();

        String text = new String(readAll(input), "UTF-8");

        return text;
    }
}
